/*
 * Tests saved addresses, opened both from Settings then My account and from checkout. Addresses
 * are added through the form: house number, street, and an area taken from a faked place-picker
 * result. The first test runs the limit of four, an edit, setting a default, deleting that
 * default, and then sends two requests while the network goes down. The second checks that
 * checkout refuses to go on without an address and takes the chosen default. The row helpers force
 * a measure and layout so that the RecyclerView binds holders under Robolectric.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AddressFragment;
import com.belvavio.aroma.fragments.CheckoutCartFragment;
import com.belvavio.aroma.fragments.UpdateAddressFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved addresses from Settings → My account, and from checkout.
 */
public class AddressesTest extends AromaTestBase {

    @Test
    public void savedAddressesAddUpToFourEditSetDefaultAndDeleteTheDefault() {
        // A nanoTime suffix keeps the account apart on the shared backend.
        signedInUser("addr" + System.nanoTime());
        MainActivity activity = start();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        tap(activity, R.id.myAccountView);
        tap(activity, R.id.mSavedAddress);
        assertTrue(top(activity) instanceof AddressFragment);
        // A new user has no addresses, so the empty message shows.
        assertTrue(activity.findViewById(R.id.tvEmptyMessage).isShown());

        tap(activity, R.id.btnAdd);
        // Sending the empty form sets errors on both fields and stays on the form.
        tap(activity, R.id.btnUpdate);
        assertNotNull(((EditText) activity.findViewById(R.id.etArea)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.etStreet)).getError());
        assertTrue(top(activity) instanceof UpdateAddressFragment);
        fillAndSend(activity, "1", "First St", "Area One");
        // Together with the first address this makes four, the most the screen allows.
        for (int n = 2; n <= 4; n++) {
            tap(activity, R.id.btnAdd);
            fillAndSend(activity, "" + n, "Street " + n, "Area " + n);
        }
        // Rows read "house number, street, area"; the house number goes in the field with id
        // etArea.
        assertEquals("2, Street 2, Area 2", rowText(activity, 1));
        // The newest address, at position 3, is the checked one.
        assertTrue(radio(activity, 3).isChecked());
        // A fifth add stays on the list and shows the refusal text somewhere in the window.
        tap(activity, R.id.btnAdd);
        assertTrue(top(activity) instanceof AddressFragment);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.check_you_cannot_add)));

        row(activity, 1).findViewById(R.id.ibAdressEdit).performClick();
        idle();
        // The edit form opens prefilled with the row's house number.
        assertEquals("2", ((EditText) activity.findViewById(R.id.etArea)).getText().toString());
        ((EditText) activity.findViewById(R.id.etStreet)).setText("Lake Rd");
        tap(activity, R.id.btnUpdate);
        await(() -> top(activity) instanceof AddressFragment);
        assertEquals("2, Lake Rd, Area 2", rowText(activity, 1));

        BasePreferenceHelper preferences = new BasePreferenceHelper(activity);
        // Checking row 1 and pressing the button makes it the default; the stored user is polled
        // until that lands.
        radio(activity, 1).performClick();
        tap(activity, R.id.btnUpdate);
        await(() -> preferences.getUser().getAddresses().get(1).getIsDefault() == 1);
        // The default's text becomes the user's shipping address.
        assertEquals("2, Lake Rd, Area 2", preferences.getUser().getShipping_address());

        // This deletes the current default at position 1.
        row(activity, 1).findViewById(R.id.ibAddressDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, three addresses remain and the first one becomes the default.
        await(() -> preferences.getUser().getAddresses().size() == 3 && preferences.getUser().getAddresses().get(0).getIsDefault() == 1);
        List<Address> left = preferences.getUser().getAddresses();
        assertEquals("1", left.get(0).getHouseNo());
        assertEquals("1, First St, Area One", preferences.getUser().getShipping_address());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvAddress)).getAdapter().getItemCount());

        // The network goes once the edit, and then an add, is sent: the profile refresh after it
        // fails, and the screen takes its loader down.
        row(activity, 0).findViewById(R.id.ibAdressEdit).performClick();
        idle();
        sendThenGoOffline(activity);
        assertTrue(top(activity) instanceof UpdateAddressFragment);
        // The network comes back before the next add, so the loader state from the failed refresh
        // does not carry over.
        network(true);
        activity.onBackPressed();
        idle();
        tap(activity, R.id.btnAdd);
        ((EditText) activity.findViewById(R.id.etArea)).setText("5");
        ((EditText) activity.findViewById(R.id.etStreet)).setText("Bay Rd");
        // Tapping the house-number field starts the place picker, and its result is answered right
        // away with the area and coordinates.
        tap(activity, R.id.etHouseNo);
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("address", "Bay")
                .putExtra("latitude", 25.2).putExtra("longitude", 55.3));
        sendThenGoOffline(activity);
    }

    /**
     * The click goes out before the network is dropped, so the request is sent and only the
     * refresh after it fails.
     */
    private static void sendThenGoOffline(MainActivity activity) {
        idle();
        activity.findViewById(R.id.btnUpdate).performClick();
        network(false);
        // The loader hiding shows that the screen handled the failure.
        await(() -> activity.progressBarContainer.getVisibility() != View.VISIBLE);
    }

    /**
     * Sets both the Wi-Fi and mobile network states in the shadow, so either lookup sees the same
     * connectivity.
     */
    private static void network(boolean on) {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    on ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    on ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void checkoutNeedsAnAddressAndTheChosenDefaultBecomesTheShippingAddress() {
        signedInUser("ship" + System.nanoTime());
        MainActivity activity = start();
        CheckoutCartFragment checkout = new CheckoutCartFragment();
        // The cart is opened for provider 1 directly, skipping the menu path.
        checkout.setProviderId(1);
        activity.openFragment(checkout, true);
        idle();
        // Continuing with no saved address shows the add-address toast and goes nowhere.
        tap(activity, R.id.btnContinueCheckout);
        assertEquals(activity.getString(R.string.msg_add_new_address), ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.adressTextView);
        assertTrue(top(activity) instanceof AddressFragment);
        tap(activity, R.id.btnAdd);
        fillAndSend(activity, "7", "Oak St", "Old Town");
        tap(activity, R.id.btnAdd);
        fillAndSend(activity, "9", "Elm St", "New Town");
        // Opened from checkout, the button reads "select address" instead of "update".
        assertEquals(activity.getString(R.string.select_address), ((TextView) activity.findViewById(R.id.btnUpdate)).getText().toString());
        // The newest address starts checked, so picking row 0 is a real change.
        assertTrue(radio(activity, 1).isChecked());
        radio(activity, 0).performClick();
        tap(activity, R.id.btnUpdate);
        // Choosing the address returns to checkout.
        await(() -> top(activity) instanceof CheckoutCartFragment);
        User user = new BasePreferenceHelper(activity).getUser();
        // The chosen address is now stored as default and fills the checkout address line.
        assertEquals(1, user.getAddresses().get(0).getIsDefault());
        assertEquals("7, Oak St, Old Town", ((TextView) activity.findViewById(R.id.adressTextView)).getText().toString());
    }

    /**
     * userType 1 in the launch intent matches the user_type stored by signedInUser.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("userType", 1)).setup().get();
    }

    /** Types house number and street, picks the area through the place picker and sends the form. */
    private static void fillAndSend(MainActivity activity, String houseNo, String street, String area) {
        ((EditText) activity.findViewById(R.id.etArea)).setText(houseNo);
        ((EditText) activity.findViewById(R.id.etStreet)).setText(street);
        // The area is not typed; it comes from the place picker, whose started intent is answered
        // with extras "address", "latitude" and "longitude".
        tap(activity, R.id.etHouseNo);
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("address", area)
                .putExtra("latitude", 25.2).putExtra("longitude", 55.3));
        tap(activity, R.id.btnUpdate);
        // Sending returns to the list once the backend answers.
        await(() -> top(activity) instanceof AddressFragment);
    }


    /**
     * The screen on show is whichever fragment holds the main frame.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /**
     * Robolectric does not lay out the list by itself, so it is measured and laid out at 480 by
     * 2000; the holder for the position then exists.
     */
    private static View row(MainActivity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.rvAddress);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvAddress)).getText().toString();
    }

    private static RadioButton radio(MainActivity activity, int position) {
        return row(activity, position).findViewById(R.id.rbAddress);
    }

    /**
     * Walks the view tree depth first and is true if any TextView shows exactly the text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
