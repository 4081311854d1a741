/*
 * Takes a provider through submitting one item in each category's form: food, baby sitting, pets,
 * handcraft and other. Each test creates a profiled user and a service in a numbered category and
 * opens the form from the left menu's service list or from Add service. It fills the form and
 * reads the stored item's name, prices and fields back through items and prices. Failed submits
 * are checked by a toast or a field error and by the service still having no items. Most tests
 * also pass through aboutAndBack to check how the form looks after its view is made again.
 */
package com.belvavio.aroma;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AboutFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
import com.belvavio.aroma.fragments.ServiceProvidersListFragment;
import com.belvavio.aroma.fragments.SubmitBabySittingFragment;
import com.belvavio.aroma.fragments.SubmitFoodFragment;
import com.belvavio.aroma.fragments.SubmitHandcraftFragment;
import com.belvavio.aroma.fragments.SubmitOtherFragment;
import com.belvavio.aroma.fragments.SubmitPetItemFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: a provider submits an item on the Submit screen of its service's category. */
public class SubmitItemTest extends ProviderTestBase {

    @Test
    public void foodItemIsSubmittedWithItsAllergensFromTheLeftMenu() throws Exception {
        profiledUser("chef" + System.nanoTime());
        // Category 1 leads to the food form; in the same way 2 gives baby sitting, 3 handcraft, 4
        // pets and 5 other, as the forms these tests reach show.
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        MainActivity activity = openSubmitScreen(kitchen.getName());
        assertTrue(top(activity) instanceof SubmitFoodFragment);
        // Waits until the spinner has three sub-categories and the allergen list shows six rows,
        // so both have loaded before anything is clicked.
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 3
                && ((ViewGroup) activity.findViewById(R.id.rvAllergens)).getChildCount() == 6);
        allergenBox(activity, "Eggs").performClick();
        aboutAndBack(activity);
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        // Eggs was ticked before the view was made again and comes back unticked, so the ticks are
        // not kept when the view is rebuilt.
        assertFalse(allergenBox(activity, "Eggs").isChecked());
        type(activity, R.id.etAdTitle, "Chicken Karahi");
        type(activity, R.id.txtprice, "7.5");
        type(activity, R.id.txtDesc, "With naan");
        allergenBox(activity, "Nuts").performClick();
        allergenBox(activity, "Dairy").performClick();
        allergenBox(activity, "Gluten").performClick();
        // Gluten is clicked twice and ends unticked, so only Nuts and Dairy should be posted.
        allergenBox(activity, "Gluten").performClick();
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        // Every field is filled but no image is picked, so the submit stops with the upload-image
        // toast.
        assertEquals(string(R.string.err_upload_image), toast());

        pickImage(activity, R.id.txtUploadPhoto);
        // A lone dot is refused as a price in this form, while the other form below stores it as
        // 0.0.
        type(activity, R.id.txtprice, ".");
        tap(activity, R.id.btnSubmit);
        assertEquals(string(R.string.price_must_be_zero_greater), toast());
        type(activity, R.id.txtprice, "7.5");
        tap(activity, R.id.btnSubmit);
        // A successful food submit returns to the provider's service list and shows
        // new_item_added.
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        assertEquals(string(R.string.new_item_added), toast());
        // get(0) is the only item, because the service was created new for this test.
        ServiceProviderItemInfo item = items(kitchen).get(0);
        assertEquals("Chicken Karahi", item.getName());
        assertEquals("[PER ITEM 7.5]", prices(item));
        // The allergens keep the order in which they were ticked: Nuts, then Dairy.
        assertEquals(2, item.getAllergensList().size());
        assertEquals("Nuts", item.getAllergensList().get(0).getName());
        assertEquals("Dairy", item.getAllergensList().get(1).getName());
    }

    @Test
    public void babySittingAndPetItemsNeedAnHourlyPrice() throws Exception {
        profiledUser("sitter" + System.nanoTime());
        ServiceProviderObject sitting = service(2, "Sitters" + System.nanoTime());
        ServiceProviderObject pets = service(4, "Pets" + System.nanoTime());
        MainActivity activity = openSubmitScreen(sitting.getName());
        assertTrue(top(activity) instanceof SubmitBabySittingFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 2);
        aboutAndBack(activity);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        type(activity, R.id.etAdTitle, "Evening sitter");
        // Only the per-day price is filled at first.
        type(activity, R.id.etPricePerDayBabySitting, "30");
        type(activity, R.id.txtDesc, "First aid trained");
        pickImage(activity, R.id.txtUploadImg);
        ((CheckBox) activity.findViewById(R.id.checkboxTermsConditions)).setChecked(true);
        tap(activity, R.id.btnSubmitBabySitting);
        // The empty hourly price gets a field error and nothing is posted, so a per-day price
        // alone is not enough.
        assertNotNull(((EditText) activity.findViewById(R.id.etPriceBabySitting)).getError());
        assertTrue(items(sitting).isEmpty());

        type(activity, R.id.etPriceBabySitting, "5");
        tap(activity, R.id.btnSubmitBabySitting);
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        assertEquals("Item submitted", toast());
        // The hourly price comes first, then the daily one: the typed 5 and 30 give PER HOUR 5.0
        // and PER DAY 30.0.
        assertEquals("[PER HOUR 5.0, PER DAY 30.0]", prices(items(sitting).get(0)));

        // This runs in the same activity, from the service list the previous submit returned to.
        serviceRow(activity, pets.getName()).performClick();
        assertTrue(top(activity) instanceof SubmitPetItemFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 2);
        aboutAndBack(activity);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        type(activity, R.id.txtTitle, "Dog walking");
        // The pets form takes an hourly and a weekly price: 4 and 100 are stored as PER HOUR 4.0
        // and PER WEEK 100.0.
        type(activity, R.id.edtxtPriceHour, "4");
        type(activity, R.id.edtxtPriceWeek, "100");
        type(activity, R.id.txtDesc, "Twice a day");
        pickImage(activity, R.id.txtUploadImg);
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        ServiceProviderItemInfo walk = items(pets).get(0);
        assertEquals("Dog walking", walk.getName());
        assertEquals("[PER HOUR 4.0, PER WEEK 100.0]", prices(walk));
        // No age is entered, and the stored item's age comes back as the string "0".
        assertEquals("0", walk.getAge());
    }

    @Test
    public void babySittingItemIsNotPostedWithoutSubCategories() throws Exception {
        profiledUser("offline" + System.nanoTime());
        ServiceProviderObject sitting = service(2, "Sitters" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current mobile NetworkInfo is kept so it can be put back once the form has opened.
        NetworkInfo mobile = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile is marked disconnected just before the form opens, and the form then opens with
        // an empty spinner, as the next check expects.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        serviceRow(activity, sitting.getName()).performClick();
        assertTrue(top(activity) instanceof SubmitBabySittingFragment);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        // The network is restored before the submit, so the failure checked is the
        // select_all_options toast for the missing sub-category.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        type(activity, R.id.etAdTitle, "Evening sitter");
        type(activity, R.id.etPriceBabySitting, "5");
        type(activity, R.id.txtDesc, "First aid trained");
        pickImage(activity, R.id.txtUploadImg);
        ((CheckBox) activity.findViewById(R.id.checkboxTermsConditions)).setChecked(true);
        tap(activity, R.id.btnSubmitBabySitting);
        assertEquals(string(R.string.select_all_options), toast());
        assertTrue(items(sitting).isEmpty());
    }

    @Test
    public void handcraftItemIsSubmittedThroughAddService() throws Exception {
        profiledUser("crafter" + System.nanoTime());
        ServiceProviderObject crafts = service(3, "Crafts" + System.nanoTime());
        // The handcraft form is reached through Add service and the handcraft tile rather than
        // through the left menu.
        MainActivity activity = startApp(R.id.ibAddService);
        tap(activity, R.id.tvHandCrafts);
        assertTrue(top(activity) instanceof SubmitHandcraftFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 2);
        aboutAndBack(activity);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        type(activity, R.id.etAdTitle, "Clay vase");
        type(activity, R.id.txtprice, "15");
        type(activity, R.id.txtDesc, "Hand painted");
        pickImage(activity, R.id.txtUploadImg);
        // With terms unticked, the submit only shows the toast and the service stays empty.
        tap(activity, R.id.btnSubmitHandCraft);
        assertEquals("Terms & Conditions must be checked", toast());
        assertTrue(items(crafts).isEmpty());

        ((CheckBox) activity.findViewById(R.id.checkboxTermsHandCraft)).setChecked(true);
        tap(activity, R.id.btnSubmitHandCraft);
        // A handcraft submit returns to SelectServiceFragment, not to the service list the other
        // forms return to.
        await(() -> top(activity) instanceof SelectServiceFragment);
        // The typed 15 is stored as PER ITEM 15.0.
        assertEquals("[PER ITEM 15.0]", prices(items(crafts).get(0)));
    }

    @Test
    public void otherItemIsSubmittedWithADecimalPrice() throws Exception {
        profiledUser("maker" + System.nanoTime());
        ServiceProviderObject other = service(5, "Odd jobs" + System.nanoTime());
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        // The replacement backend leaves OTHER out of categories/all (the home grid has four tiles),
        // so the stored list gets it as a server that lists it would give it.
        BasePreferenceHelper preferences = new BasePreferenceHelper(activity);
        ArrayList<Category> categories = preferences.getAllCategories();
        // The category JSON nests id, name and alias under "category", and id 5 matches service(5,
        // ...) above.
        categories.add(new Gson().fromJson("{\"category\":{\"id\":5,\"name\":\"Other\",\"alias\":\"OTHER\"}}", Category.class));
        preferences.setAllCategories(categories);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        assertTrue(top(activity) instanceof ServiceProvidersListFragment);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(top(activity) instanceof SubmitOtherFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 1);
        aboutAndBack(activity);
        // The other form has one sub-category, and the count is the same after the view is made
        // again.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount());
        type(activity, R.id.txtprice, "12.5");
        type(activity, R.id.txtDesc, "Furniture assembly");
        pickImage(activity, R.id.txtUploadPhoto);
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        // The title is left empty, so the title field gets an error and nothing is posted.
        assertNotNull(((EditText) activity.findViewById(R.id.etAdTitle)).getError());

        type(activity, R.id.etAdTitle, "Flat-pack assembly");
        tap(activity, R.id.btnSubmit);
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        assertEquals("[PER ITEM 12.5]", prices(items(other).get(0)));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(top(activity) instanceof SubmitOtherFragment);
        await(() -> ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 1);
        type(activity, R.id.etAdTitle, "Shelf fixing");
        // Here a lone dot is accepted as a price and stored as 0.0, unlike in the food form.
        type(activity, R.id.txtprice, ".");
        type(activity, R.id.txtDesc, "Price on visit");
        pickImage(activity, R.id.txtUploadPhoto);
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        await(() -> top(activity) instanceof ServiceProvidersListFragment);
        // Index 1 is the second item of this service, the one added after the flat-pack assembly
        // item.
        assertEquals("[PER ITEM 0.0]", prices(items(other).get(1)));
    }

    /** Left menu "About app", then back: the submit screen's view is made again from the back stack. */
    private void aboutAndBack(MainActivity activity) throws Exception {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);
        // Left menu position 5 opens AboutFragment, and Back pops it so the submit form is shown
        // again.
        assertTrue(top(activity) instanceof AboutFragment);
        activity.onBackPressed();
        await(() -> true);
        // The back-stack pop and the rebuilt form's loads run here, before callers read the
        // spinner.
        settle();
    }

    /** Left menu "Submit new item" → the provider's services → the named one. */
    private static MainActivity openSubmitScreen(String service) {
        // Place order takes the signed-in provider straight to MainActivity, and left menu
        // position 1 lists the provider's services.
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        assertTrue(top(activity) instanceof ServiceProvidersListFragment);
        // The service row is clicked by name, so a test can pick one of several services.
        serviceRow(activity, service).performClick();
        return activity;
    }
}
