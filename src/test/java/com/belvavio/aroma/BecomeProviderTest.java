/*
 * Drives the provider sign-up flow through a running MainActivity. A user made by the
 * ProviderTestBase helpers opens the service-category screen, fills the service form and saves it.
 * The stored User is then read back through BasePreferenceHelper to check what was saved. Each
 * test starts its own activity with a fresh user whose name ends in System.nanoTime(), so runs do
 * not share accounts. The later tests reach the same screens from the left drawer and My Account,
 * check the incomplete-profile dialog, and edit or delete services from the service list.
 */
package com.belvavio.aroma;

import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.MyAccountFragment;
import com.belvavio.aroma.fragments.MyServiceFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
import com.belvavio.aroma.fragments.ServiceProvidersListFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J34: "add service" → category → service form → serviceprovider/update; the user becomes a provider. */
public class BecomeProviderTest extends ProviderTestBase {

    /**
     * The start screen's add-service button both opens SelectServiceFragment and sets
     * key_is_adding_service. The food tile opens the form prefilled from the profile. The first
     * save is refused with only a toast because no image is attached. The mobile field shows
     * 3001234567 while the saved contact number is 92-3001234567, so the prefix is added on save.
     * other_area ends as 1 from the checked other-areas box.
     */
    @Test
    public void addServiceFromTheStartScreenMakesTheUserAFoodProvider() throws Exception {
        String name = "Kitchen" + System.nanoTime();
        profiledUser("cook" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibAddService);
        assertTrue(top(activity) instanceof SelectServiceFragment);
        assertTrue(new BasePreferenceHelper(activity).getBooleanPrefrence("key_is_adding_service"));

        tap(activity, R.id.tvFoodItems);
        assertTrue(top(activity) instanceof MyServiceFragment);
        // The category spinner fills after the screen opens, so waiting for its 4 entries keeps
        // the field checks from running before the load.
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 4);
        assertEquals("12 Mall Road, Lahore", text(activity, R.id.txtLocationName));
        assertEquals("3001234567", text(activity, R.id.txtMobileNumber));
        // The open/close timing row stays hidden for the food category.
        assertFalse(shown(activity, R.id.txtOpenCloseTiming));
        type(activity, R.id.txtServiceName, name);
        type(activity, R.id.txtDesc, "Biryani and kebabs");
        assertEquals(string(R.string.lbl_other_areas), text(activity, R.id.notificationCheckBox));
        ((CheckBox) activity.findViewById(R.id.notificationCheckBox)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnUpdate);
        assertEquals(string(R.string.err_upload_image_only), toast());

        pickImage(activity, R.id.txtUploadImg);
        tap(activity, R.id.btnUpdate);
        // When the flow started from the add-service button, a successful save returns to the
        // category screen, not to the form.
        await(() -> top(activity) instanceof SelectServiceFragment);
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals(1, user.getIsServiceProvider().intValue());
        ServiceProviderObject service = user.getServiceProviders().get(0);
        assertEquals(name, service.getName());
        assertEquals("FOOD", service.getCategoryKey());
        assertEquals("92-3001234567", service.getContactNumber());
        assertEquals(1, service.getImages().size());
        assertEquals(1, service.getOther_area().intValue());
    }

    /**
     * Because the flow was opened from the start screen, back on its first fragment finishes the
     * activity.
     */
    @Test
    public void backFromAddServiceOpenedByTheStartScreenLeavesTheApp() {
        profiledUser("back" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibAddService);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Drawer row 1 and My Account's add-service link both open the category screen, but neither
     * sets key_is_adding_service. Swapping in a fresh signedInUser mid-activity shows that the
     * profile check runs at tap time. Choosing pet care then stays on the category screen behind a
     * kindly_complete_profile dialog.
     */
    @Test
    public void leftMenuAndMyAccountOpenAddServiceButAnIncompleteProfileIsStopped() {
        profiledUser("menu" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ListView menu = activity.findViewById(R.id.left_drawer);
        menu.performItemClick(null, 1, 1);
        assertTrue(top(activity) instanceof SelectServiceFragment);
        assertFalse(new BasePreferenceHelper(activity).getBooleanPrefrence("key_is_adding_service"));
        menu.performItemClick(null, 2, 2);
        assertTrue(top(activity) instanceof MyAccountFragment);
        tap(activity, R.id.tvAddService);
        assertTrue(top(activity) instanceof SelectServiceFragment);

        signedInUser("new" + System.nanoTime());
        tap(activity, R.id.tvPetCare);
        assertTrue(top(activity) instanceof SelectServiceFragment);
        assertEquals(string(R.string.kindly_complete_profile),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSpecialRequest)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        await(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.onBackPressed();
        assertTrue(top(activity) instanceof MyAccountFragment);
        // Billing details for a user with no service is stopped by a dialog titled lbl_alert.
        tap(activity, R.id.mBillingDetails);
        assertEquals(string(R.string.lbl_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonDialogTitle)).getText().toString());
    }

    /**
     * Crafts has an order against one of its items, so deleting it is refused with
     * delete_restriction_message. The kitchen has no order: it is renamed through the same
     * MyServiceFragment form, then deleted after a confirmation, which leaves only crafts in the
     * stored user.
     */
    @Test
    public void serviceInfoEditsAServiceAndRefusesToDeleteOneWithPendingOrders() throws Exception {
        User provider = profiledUser("info" + System.nanoTime());
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        ServiceProviderObject crafts = service(3, "Crafts" + System.nanoTime());
        order(provider, crafts, item(crafts, 6, "Vase", "PER ITEM", 15, ""), "Order");
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        tap(activity, R.id.mServiceInfo);
        assertTrue(top(activity) instanceof ServiceProvidersListFragment);

        serviceRow(activity, crafts.getName()).findViewById(R.id.ibDeleteCategory).performClick();
        // The dialog follows a request, so the wait is on its message text rather than on any
        // dialog being present.
        await(() -> string(R.string.delete_restriction_message).equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        serviceRow(activity, kitchen.getName()).performClick();
        assertTrue(top(activity) instanceof MyServiceFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 4);
        assertEquals(kitchen.getName(), text(activity, R.id.txtServiceName));
        assertEquals("3001234567", text(activity, R.id.txtMobileNumber));
        type(activity, R.id.txtServiceName, "Lahori Kitchen");
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnUpdate);
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        // get(0) is the kitchen here: it was created before crafts and keeps that position after
        // the rename.
        assertEquals("Lahori Kitchen", new BasePreferenceHelper(activity).getUser().getServiceProviders().get(0).getName());

        serviceRow(activity, "Lahori Kitchen").findViewById(R.id.ibDeleteCategory).performClick();
        await(() -> string(R.string.service_provider_delete_confirm).equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> top(activity) instanceof MyAccountFragment);
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals(1, user.getServiceProviders().size());
        assertEquals(crafts.getId(), user.getServiceProviders().get(0).getId());
    }
}
