/*
 * Walks a customer through a whole food checkout on MainActivity. A shop and cart are seeded
 * through the web layer, and the cart is reached from a notification. The checkout refuses to go
 * on until first an address and then allergens are given. The address is added over the API while
 * the screen is open, and a background round trip makes the screen reload it. The same round trip
 * with the network off shows the offline toast, and with it back on the summary reloads. The
 * placed order is finally read back from the backend.
 */
package com.belvavio.aroma;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AllCartFragment;
import com.belvavio.aroma.fragments.CartFragment;
import com.belvavio.aroma.fragments.CheckoutCartFragment;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.OrderSummaryFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends CustomerTestBase {

    @Test
    public void foodOrderIsPlacedWithAddressPhoneAndAllergensAfterTheChecksAskForThem() {
        // A food shop with a delivery charge of 5 and one item at 12.5 per item.
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(true);
        // Two cart entries of the same item, 2 and 1. That gives 3 × 12.5 = 37.5 subtotal, plus 5
        // delivery = 42.5, and two rows in the summary list.
        cart(kitchen, 2);
        cart(kitchen, 1);

        MainActivity activity = enterApp();
        openNotification(activity, kitchen.name);
        tap(activity, await(activity, AllCartFragment.class).getView().findViewById(R.id.btnContinueCheckout));
        tap(activity, await(activity, CartFragment.class).getView().findViewById(R.id.btnContinueCheckout));
        Fragment checkout = await(activity, CheckoutCartFragment.class);
        tap(activity, checkout.getView().findViewById(R.id.btnContinueCheckout));
        // With no saved address, continuing only toasts a request to add one.
        assertEquals(activity.getString(R.string.msg_add_new_address), ShadowToast.getTextOfLatestToast());

        // Adds the address over the API and reads its id from the first entry of the returned
        // addresses array.
        int address = web(cb -> api().addAddress("12 ", "Marina ", "Walk ", "55.1", "25.1", cb)).getAsJsonObject()
                .getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsInt();
        // Making it the default answers with the user, which store keeps as the signed-in one. Its
        // shipping address is what the checkout must now show.
        String shipTo = store(web(cb -> api().setDefaultAddress(address, cb))).getShipping_address();
        // Background and back, so the open checkout screen reloads and picks up the new address.
        app.pause().stop().restart().start().resume();
        settle(activity);
        assertEquals(shipTo, text(checkout.getView(), R.id.adressTextView));
        assertEquals("92-3001234567", text(checkout.getView(), R.id.txtMobileNumber));
        tap(activity, checkout.getView().findViewById(R.id.btnContinueCheckout));
        // With address and phone present, the empty allergens field is what gets refused next.
        assertEquals(activity.getString(R.string.allergens_error), ShadowToast.getTextOfLatestToast());

        ((EditText) checkout.getView().findViewById(R.id.txtAllergens)).setText("Nuts");
        tap(activity, checkout.getView().findViewById(R.id.btnContinueCheckout));
        Fragment summary = await(activity, OrderSummaryFragment.class);
        // Waits until the summary has loaded its total before the network goes off.
        await(() -> text(summary.getView(), R.id.mTotal).equals("42.5"));
        network(NetworkInfo.State.DISCONNECTED);
        // Resuming while disconnected only shows the no-network toast.
        app.pause().stop().restart().start().resume();
        settle(activity);
        assertEquals(activity.getString(R.string.no_network_available), ShadowToast.getTextOfLatestToast());
        network(NetworkInfo.State.CONNECTED);
        // Back online, resuming reloads the summary with the figures traced above.
        app.pause().stop().restart().start().resume();
        settle(activity);
        assertEquals("37.5", text(summary.getView(), R.id.mSubTotal));
        assertEquals("5.0", text(summary.getView(), R.id.mDeliveryFee));
        assertEquals("42.5", text(summary.getView(), R.id.mTotal));
        assertEquals(2, ((ListView) summary.getView().findViewById(R.id.mSummaryListView)).getChildCount());

        tap(activity, summary.getView().findViewById(R.id.mBtnProceed));
        await(activity, HomeFragment.class);
        // Reads this new customer's first pending order back through the API to check what the app
        // sent.
        JsonObject order = web(cb -> api().pendingOrders("0", 0, 10, 1, cb)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(shipTo, order.get("address").getAsString());
        assertEquals("92-3001234567", order.get("contact_number").getAsString());
        assertEquals("Nuts", order.get("allergens").getAsString());
        assertEquals("Cash on Delivery", order.get("delivery_type").getAsString());
        assertEquals(activity.getString(R.string.delivery_checkout_cod), order.get("payment_method").getAsString());
        // Placing the order leaves the shop's cart empty.
        assertEquals(0, list(cb -> api().getAllCart(kitchen.providerId, cb)).size());
    }

    /** Mobile data and Wi-Fi both in the given state. */
    private static void network(NetworkInfo.State state) {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // DetailedState is looked up by the same enum name, which works for CONNECTED and
            // DISCONNECTED. UNKNOWN has no DetailedState of that name, so valueOf would throw.
            // Availability is true in both cases, so only the connection state changes.
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
        }
    }
}
