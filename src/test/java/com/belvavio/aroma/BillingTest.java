/*
 * Checks a provider's billing details, payment details and availability toggle, each reached from
 * My Account through the left drawer. openMyAccount starts from the start screen's place-order
 * button and selects drawer row 2, and menu selects other rows (0 is home, 3 the profile). Saved
 * values are checked in the User kept by BasePreferenceHelper. For billing, they are also checked
 * in the public profile fetched by publicProfile, so a test sees both what the screen stored
 * locally and what the web layer returns for the service.
 */
package com.belvavio.aroma;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.BillingDetailFragment;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.MyAccountFragment;
import com.belvavio.aroma.fragments.PaymentDetailsFragment;
import com.belvavio.aroma.fragments.ProfileFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J38-J40: billing details, payment details and the availability toggle of a provider. */
public class BillingTest extends ProviderTestBase {

    /**
     * Delivery charges start at 0, and saving cash on delivery plus online payment with a 0 charge
     * is refused with cannot_add_zero. After 150 is saved, it appears in the stored user and in
     * the kitchen's public profile. Reopening restores the boxes and the amount. Checking free
     * delivery then hides the charges field and saves free delivery as 1, with charges reset to 0.
     */
    @Test
    public void billingDetailsAreSavedForTheProvidersServices() throws Exception {
        profiledUser("biller" + System.nanoTime());
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        MainActivity activity = openMyAccount();
        tap(activity, R.id.mBillingDetails);
        assertTrue(top(activity) instanceof BillingDetailFragment);
        assertEquals("0", text(activity, R.id.mDeliveryChargesEditText));
        check(activity, R.id.mCashOnDeliveryCheckBox);
        check(activity, R.id.mPayOnlineCheckBox);
        tap(activity, R.id.mSaveBtn);
        assertEquals(string(R.string.cannot_add_zero), toast());

        type(activity, R.id.mDeliveryChargesEditText, "150");
        tap(activity, R.id.mSaveBtn);
        await(() -> top(activity) instanceof MyAccountFragment);
        assertEquals(string(R.string.billing_details_updated), toast());
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals(1, user.getIsCashOnDelivery().intValue());
        assertEquals(1, user.getIsPayOnline().intValue());
        assertEquals(0, user.getIsFreeDelivery().intValue());
        assertEquals(150, user.getDeliveryCharges().intValue());
        assertEquals(150, publicProfile(kitchen).getDeliveryCharges().intValue());

        tap(activity, R.id.mBillingDetails);
        assertTrue(((CheckBox) activity.findViewById(R.id.mCashOnDeliveryCheckBox)).isChecked());
        assertEquals("150", text(activity, R.id.mDeliveryChargesEditText));
        check(activity, R.id.mFreeOnDeliveryCheckBox);
        assertFalse(shown(activity, R.id.mDeliveryChargesEditText));
        tap(activity, R.id.mSaveBtn);
        await(() -> top(activity) instanceof MyAccountFragment);
        assertEquals(1, publicProfile(kitchen).getIsFreeDelivery().intValue());
        assertEquals(0, new BasePreferenceHelper(activity).getUser().getDeliveryCharges().intValue());
    }

    /**
     * The two numbers differ only in the last digit, the Luhn check digit. The first leaves an
     * error on the field and keeps the form on top. The second is saved, and the screen shows it
     * again when reopened.
     */
    @Test
    public void paymentDetailsNeedACardNumberThatPassesLuhn() throws Exception {
        profiledUser("payee" + System.nanoTime());
        service(2, "Sitters" + System.nanoTime());
        MainActivity activity = openMyAccount();
        tap(activity, R.id.mCreditDebit);
        assertTrue(top(activity) instanceof PaymentDetailsFragment);
        assertEquals("", text(activity, R.id.etAccountNumber));
        type(activity, R.id.etMyAccountTitle, "Ayesha Khan");
        type(activity, R.id.etAccountNumber, "4111111111111112");
        check(activity, R.id.checkboxPaymentDetailsTerms);
        tap(activity, R.id.btnSavePaymentDetails);
        assertNotNull(((EditText) activity.findViewById(R.id.etAccountNumber)).getError());
        assertTrue(top(activity) instanceof PaymentDetailsFragment);

        type(activity, R.id.etAccountNumber, "4111111111111111");
        tap(activity, R.id.btnSavePaymentDetails);
        await(() -> top(activity) instanceof MyAccountFragment);
        assertEquals(string(R.string.payment_details_updated), toast());
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals("Ayesha Khan", user.getAccountTitle());
        assertEquals("4111111111111111", user.getAccountNumber());
        tap(activity, R.id.mCreditDebit);
        assertEquals("4111111111111111", text(activity, R.id.etAccountNumber));
    }

    /**
     * A user without a service gets the please_out_service_priovider_first dialog from billing
     * details and no availability toggle on the profile. Once service(4, …) makes them a provider,
     * a new activity shows the toggle visible and checked. Tapping it saves is_available as 0, and
     * the unchecked state survives leaving for home and coming back.
     */
    @Test
    public void availabilityStaysAsSetAndOnlyProvidersHaveIt() throws Exception {
        profiledUser("free" + System.nanoTime());
        MainActivity visitor = openMyAccount();
        tap(visitor, R.id.mBillingDetails);
        assertTrue(top(visitor) instanceof MyAccountFragment);
        assertEquals(string(R.string.please_out_service_priovider_first),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSpecialRequest)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        menu(visitor, 3);
        assertTrue(top(visitor) instanceof ProfileFragment);
        assertFalse(shown(visitor, R.id.toggleAvailability));

        service(4, "Pets" + System.nanoTime());
        MainActivity activity = openMyAccount();
        menu(activity, 3);
        ToggleButton toggle = activity.findViewById(R.id.toggleAvailability);
        assertTrue(toggle.isShown() && toggle.isChecked());
        toggle.performClick();
        await(() -> string(R.string.services_updated).equals(toast()));
        assertFalse(toggle.isChecked());
        assertEquals(0, new BasePreferenceHelper(activity).getUser().getIs_available().intValue());
        menu(activity, 0);
        assertTrue(top(activity) instanceof HomeFragment);
        menu(activity, 3);
        assertFalse(((ToggleButton) activity.findViewById(R.id.toggleAvailability)).isChecked());
        assertEquals(0, stored().getIs_available().intValue());
    }

    /**
     * Each test enters here: place order, then drawer row 2, asserting My Account is on top before
     * the caller taps into it.
     */
    private static MainActivity openMyAccount() {
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        menu(activity, 2);
        assertTrue(top(activity) instanceof MyAccountFragment);
        return activity;
    }

    /**
     * Simulates a drawer tap with no view, passing the row as both position and id.
     */
    private static void menu(MainActivity activity, int row) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
        await(() -> true);
    }

    private static void check(MainActivity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    /**
     * Reads the service back through getServiceProviderProfile rather than from preferences, so
     * billing changes are checked as the public profile returns them. The JSON is mapped to
     * SpModelWrapper and unwrapped to its provider.
     */
    private static ServiceProviderObject publicProfile(ServiceProviderObject service) {
        return ((SpModelWrapper) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).getServiceProviderProfile(service.getId(), cb)),
                SpModelWrapper.class)).getServiceProviderWrapper().getProvider();
    }
}
