package com.belvavio.aroma;

import android.widget.CheckBox;
import android.widget.ListView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.MyAccountFragment;
import com.belvavio.aroma.fragments.MyServiceFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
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

    @Test
    public void addServiceFromTheStartScreenMakesTheUserAFoodProvider() throws Exception {
        String name = "Kitchen" + System.nanoTime();
        profiledUser("cook" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibAddService);
        assertTrue(top(activity) instanceof SelectServiceFragment);
        assertTrue(new BasePreferenceHelper(activity).getBooleanPrefrence("key_is_adding_service"));

        click(activity, R.id.tvFoodItems);
        assertTrue(top(activity) instanceof MyServiceFragment);
        await(() -> ((android.widget.Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 4);
        assertEquals("12 Mall Road, Lahore", text(activity, R.id.txtLocationName));
        assertEquals("3001234567", text(activity, R.id.txtMobileNumber));
        assertFalse(shown(activity, R.id.txtOpenCloseTiming));
        type(activity, R.id.txtServiceName, name);
        type(activity, R.id.txtDesc, "Biryani and kebabs");
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        click(activity, R.id.btnUpdate);
        assertEquals(string(R.string.err_upload_image_only), toast());

        pickImage(activity, R.id.txtUploadImg);
        click(activity, R.id.btnUpdate);
        await(() -> string(R.string.services_updated).equals(toast()));
        assertTrue(top(activity) instanceof SelectServiceFragment);
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals(1, user.getIsServiceProvider().intValue());
        ServiceProviderObject service = user.getServiceProviders().get(0);
        assertEquals(name, service.getName());
        assertEquals("FOOD", service.getCategoryKey());
        assertEquals("92-3001234567", service.getContactNumber());
        assertEquals(1, service.getImages().size());
    }

    @Test
    public void backFromAddServiceOpenedByTheStartScreenLeavesTheApp() {
        profiledUser("back" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibAddService);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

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
        click(activity, R.id.tvAddService);
        assertTrue(top(activity) instanceof SelectServiceFragment);

        signedInUser("new" + System.nanoTime());
        click(activity, R.id.tvPetCare);
        assertTrue(top(activity) instanceof SelectServiceFragment);
        assertEquals(string(R.string.kindly_complete_profile),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSpecialRequest)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        await(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
