/*
 * Takes a customer's order through the provider's side of the app: the base class seeds a provider
 * with a completed profile, a service, an item and an order placed by a new customer, and startApp
 * opens the app as the provider. Each status change is made on the order detail screen and checked
 * twice, by the toast after the app returns to Home and by reading the order back with the
 * customer's token in statusSeenBy, which then restores the provider's token. The rejection test
 * also checks that a blank reason is refused and leaves the order NEW.
 */
package com.belvavio.aroma;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.MyAccountFragment;
import com.belvavio.aroma.fragments.MyOrderFragment;
import com.belvavio.aroma.fragments.OrderDetailFragment;
import com.belvavio.aroma.fragments.ServiceProvidersListFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: a provider takes a customer's order through its statuses from My account; the customer sees each one. */
public class ProviderOrdersTest extends ProviderTestBase {

    @Test
    public void foodOrderIsConfirmedReadiedAndDelivered() throws Exception {
        User provider = profiledUser("cook" + System.nanoTime());
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        // order puts two of the item, priced 9 each, in the cart, so the detail screen's total
        // below is 2 × 9 = "18.0".
        int orderId = order(provider, kitchen, item(kitchen, 1, "Nihari", "PER ITEM", 9, ""), "Order");
        User buyer = customer;
        MainActivity activity = startApp(R.id.ibPlaceOrder);

        // Every proceed returns the app to Home, so each step opens the order again from My
        // orders.
        openFromMyOrders(activity, orderId);
        assertEquals(buyer.getUserName(), text(activity, R.id.tvCustomerName));
        assertEquals("18.0", text(activity, R.id.mTotal));
        // The proceed button's label names the next step: confirm, then ready, then delivered, and
        // the customer sees CONFIRMED, READY and DELIVERED in that order.
        proceed(activity, R.string.confirm_order, R.string.orderconfirmed);
        assertEquals("CONFIRMED", statusSeenBy(buyer, provider, orderId).getStatus());

        openFromMyOrders(activity, orderId);
        proceed(activity, R.string.order_is_ready, R.string.ready);
        assertEquals("READY", statusSeenBy(buyer, provider, orderId).getStatus());

        openFromMyOrders(activity, orderId);
        proceed(activity, R.string.order_delivered, R.string.delivered);
        assertEquals("DELIVERED", statusSeenBy(buyer, provider, orderId).getStatus());
    }

    @Test
    public void orderIsRejectedWithAReasonFromTheAcceptedOrdersRow() throws Exception {
        User provider = profiledUser("crafter" + System.nanoTime());
        ServiceProviderObject crafts = service(3, "Crafts" + System.nanoTime());
        int orderId = order(provider, crafts, item(crafts, 7, "Bracelet", "PER ITEM", 4, ""), "Order");
        User buyer = customer;
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        tap(activity, R.id.mAcceptedOrder);
        assertTrue(top(activity) instanceof ServiceProvidersListFragment);
        serviceRow(activity, crafts.getName()).performClick();
        assertTrue(top(activity) instanceof MyOrderFragment);
        openRow(activity, orderId);

        assertEquals(string(R.string.reject), text(activity, R.id.mBtnReject));
        tap(activity, R.id.mBtnReject);
        // A reason of only spaces counts as empty: it brings the empty_error toast and the order
        // stays NEW for the customer.
        reject("  ");
        assertEquals(string(R.string.empty_error), toast());
        assertEquals("NEW", statusSeenBy(buyer, provider, orderId).getStatus());

        tap(activity, R.id.mBtnReject);
        // A real reason rejects the order and returns to Home, and the customer then reads
        // REJECTED with that same reason.
        reject("Out of beads");
        await(() -> top(activity) instanceof HomeFragment);
        assertEquals(string(R.string.orderrejected), toast());
        OrderModelInfoObject seen = statusSeenBy(buyer, provider, orderId);
        assertEquals("REJECTED", seen.getStatus());
        assertEquals("Out of beads", seen.getRejectionReason());
    }

    /**
     * Drawer row 2 is expected to open My account, whose My orders entry lists the provider's new
     * orders, where openRow finds this one.
     */
    private static void openFromMyOrders(MainActivity activity, int orderId) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        assertTrue(top(activity) instanceof MyAccountFragment);
        tap(activity, R.id.mMyOrders);
        assertTrue(top(activity) instanceof MyOrderFragment);
        openRow(activity, orderId);
    }

    /** Taps the pending order's row and waits for its detail screen. */
    private static void openRow(MainActivity activity, int orderId) {
        // A row matches when its text equals the label_order_id string, a space and the id, for
        // example "... 42"; await retries because the list may not be filled yet.
        String label = string(R.string.label_order_id) + " " + orderId;
        await(() -> row(activity, label) != null);
        row(activity, label).performClick();
        await(() -> top(activity) instanceof OrderDetailFragment);
    }

    /**
     * Scans only the rows rvNewOrders currently has as child views and returns the clickable
     * llNewOrder of the matching one, or null when the list is absent or nothing matches, so the
     * await in openRow retries.
     */
    private static View row(MainActivity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.rvNewOrders);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.mIdText)).getText().toString().equals(label)) {
                return list.getChildAt(i).findViewById(R.id.llNewOrder);
            }
        }
        return null;
    }

    /** Taps the detail screen's proceed button, which must read action, and waits for Home and the toast. */
    private static void proceed(MainActivity activity, int action, int toast) {
        // The label is checked before the tap, so an order in an unexpected status fails here
        // instead of being moved on.
        assertEquals(string(action), text(activity, R.id.mBtnProceed));
        tap(activity, R.id.mBtnProceed);
        await(() -> top(activity) instanceof HomeFragment);
        assertEquals(string(toast), toast());
    }

    /**
     * Types the reason into the latest dialog and presses its positive button; the caller then
     * checks the toast and the status.
     */
    private static void reject(String reason) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRejectionReason)).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** The order as the customer's order detail screen reads it (order/details with the customer's session). */
    private static OrderModelInfoObject statusSeenBy(User customer, User provider, int orderId) {
        // The request uses the token stored in preferences, so the customer's token is put in for
        // this single orderDetails call and the provider's is put back before returning, leaving
        // the app under test signed in as the provider.
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        preferences.putUserToken(customer.getAuthKey());
        OrderModelInfoObject order = (OrderModelInfoObject) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).orderDetails(orderId, cb)), OrderModelInfoObject.class);
        preferences.putUserToken(provider.getAuthKey());
        return order;
    }
}
