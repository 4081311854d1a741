/*
 * Drives the provider's active-items screens end to end against the test backend. Each test
 * creates its own user, services and items, then opens the list through the drawer, My account and
 * a service row. The edit tests fill the submit form, check that its state survives a stop and
 * start, send it, and then read the stored item back from the backend instead of trusting the UI.
 * Names carry System.nanoTime() because the backend is started once and shared by every test. The
 * row helpers look only at laid-out RecyclerView children, so they need a wait for the list to
 * fill first.
 */
package com.belvavio.aroma;

import android.app.Instrumentation;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ActiveItemsFragment;
import com.belvavio.aroma.fragments.MyAccountFragment;
import com.belvavio.aroma.fragments.SubmitBabySittingFragment;
import com.belvavio.aroma.fragments.SubmitFoodFragment;
import com.belvavio.aroma.fragments.SubmitPetItemFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J41: My account → active items → a service's items: list, edit on the Submit screen in mode 1, delete. */
public class ActiveItemsTest extends ProviderTestBase {

    @Test
    public void activeItemsAreListedEditedAndDeleted() throws Exception {
        // The nanoTime suffix keeps this user apart from those made by earlier tests on the same
        // shared backend.
        profiledUser("seller" + System.nanoTime());
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        // The test later expects subcategory 2 ("Desserts") and two allergens, Nuts and Dairy, to
        // start checked when this item is edited.
        ServiceProviderItemInfo samosa = item(kitchen, 2, "Samosa", "PER ITEM", 25, "1,2");
        item(kitchen, 1, "Pakora", "PER ITEM", 12.5f, "");
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        assertTrue(top(activity) instanceof MyAccountFragment);
        // The counter reads "2" because two items were created above.
        assertEquals("2", text(activity, R.id.mCounter));
        tap(activity, R.id.mActiveItems);
        serviceRow(activity, kitchen.getName()).performClick();
        assertTrue(top(activity) instanceof ActiveItemsFragment);
        // Rows arrive from a backend answer, so the test waits for both rows before looking them
        // up by name.
        await(() -> ((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildCount() == 2);
        assertEquals("Samosa", rowText(row(activity, "Samosa"), R.id.tvActiveItemName));
        // The float price 25 is shown as "25.0" followed by its unit.
        assertTrue(rowText(row(activity, "Samosa"), R.id.tvActiveItemPrice).endsWith("25.0 PER ITEM"));

        row(activity, "Samosa").findViewById(R.id.ibActiveItemEdit).performClick();
        // Categories load asynchronously, so the test waits for all three before reading the
        // selected one.
        await(() -> top(activity) instanceof SubmitFoodFragment && ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 3);
        assertEquals("Samosa", text(activity, R.id.etAdTitle));
        // The edit field shows "25", not the "25.0" shown in the list row.
        assertEquals("25", text(activity, R.id.txtprice));
        assertEquals("Desserts", ((Spinner) activity.findViewById(R.id.spinnerCategory)).getSelectedItem());
        // The allergen boxes fill in after the form opens; six are expected.
        await(() -> ((ViewGroup) activity.findViewById(R.id.rvAllergens)).getChildCount() == 6);
        assertTrue(allergenBox(activity, "Nuts").isChecked() && allergenBox(activity, "Dairy").isChecked());
        // This unchecks Dairy, so only Nuts should remain; the backend check below confirms that.
        allergenBox(activity, "Dairy").performClick();
        // An empty price must stop the submit and set an error on the field.
        type(activity, R.id.txtprice, "");
        tap(activity, R.id.btnSubmit);
        assertNotNull(((EditText) activity.findViewById(R.id.txtprice)).getError());
        type(activity, R.id.etAdTitle, "Samosa chaat");
        type(activity, R.id.txtprice, "30");
        // The values typed so far, and the allergen list, must survive the activity going to the
        // background and coming back.
        stopAndStart(activity);
        assertEquals("Samosa chaat", text(activity, R.id.etAdTitle));
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.rvAllergens)).getChildCount());
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        // After the update the screen returns to the list and reloads it, still with two rows.
        await(() -> top(activity) instanceof ActiveItemsFragment
                && ((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildCount() == 2);
        assertEquals(string(R.string.item_updated), toast());
        // The saved item is read from the backend, so the asserts check what was stored, not what
        // was shown.
        ServiceProviderItemInfo edited = itemFromBackend(samosa.getId());
        assertEquals("Samosa chaat", edited.getName());
        assertEquals(30f, edited.getPrice().get(0).getPrice(), 0);
        // The subcategory was not touched and stays 2.
        assertEquals(2, edited.getSubCategoryId().intValue());
        assertEquals(1, edited.getAllergensList().size());
        assertEquals("Nuts", edited.getAllergensList().get(0).getName());

        // Deleting asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        row(activity, "Pakora").findViewById(R.id.ibActiveItemDelete).performClick();
        await(() -> string(R.string.check_delete).equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the edited item is left after the delete.
        await(() -> ((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildCount() == 1);
        assertEquals("Samosa chaat", rowText(((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildAt(0), R.id.tvActiveItemName));
        // The stored active-items count drops from 2 to 1 along with the list.
        assertEquals(1, new BasePreferenceHelper(activity).getUserItemCount().getActiveItemsCount());
        // The backend also holds just one item for the service.
        assertEquals(1, items(kitchen).size());
    }

    @Test
    public void babySittingAndPetItemsAreEditedWithTheirPricesAgeAndEdits() throws Exception {
        // Two services are made so that the test can switch between their item lists through the
        // back stack.
        profiledUser("sitter" + System.nanoTime());
        ServiceProviderObject sitting = service(2, "Sitters" + System.nanoTime());
        ServiceProviderObject pets = service(4, "Pets" + System.nanoTime());
        ServiceProviderItemInfo night = item(sitting, 5, "Night sitter", "PER HOUR", 10.05f, "");
        ServiceProviderItemInfo cats = item(pets, 9, "Cat sitting", "PER HOUR", 6, "");
        // The pet item is updated through the web layer before the app starts, with "3" in the
        // field that the form later shows as "3 years" and the backend returns as age "3".
        web(cb -> WebApiRequest.getInstance(context(), false).updateProviderItem("" + pets.getId(), "Cat sitting", "9", "", "Fresh",
                "3", cats.getPrice(), new java.util.ArrayList<>(), "", "" + cats.getId(), cb));
        MainActivity activity = activeItems(sitting);
        await(() -> ((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildCount() == 1);
        row(activity, "Night sitter").findViewById(R.id.ibActiveItemEdit).performClick();
        // The baby-sitting form has two categories; waiting for them ensures the form is fully
        // loaded.
        await(() -> top(activity) instanceof SubmitBabySittingFragment && ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 2);
        // The float 10.05 comes back into the field as "10.05", with no rounding.
        assertEquals("10.05", text(activity, R.id.etPriceBabySitting));
        type(activity, R.id.etAdTitle, "Night sitter, weekends");
        stopAndStart(activity);
        assertEquals("Night sitter, weekends", text(activity, R.id.etAdTitle));
        ((CheckBox) activity.findViewById(R.id.checkboxTermsConditions)).setChecked(true);
        tap(activity, R.id.btnSubmitBabySitting);
        await(() -> top(activity) instanceof ActiveItemsFragment);
        ServiceProviderItemInfo edited = itemFromBackend(night.getId());
        assertEquals("Night sitter, weekends", edited.getName());
        // Only the title changed, so the price and its unit must be stored as they were.
        assertEquals("[PER HOUR 10.05]", prices(edited));

        // Back leaves this service's item list, so the next service row can be clicked.
        activity.onBackPressed();
        serviceRow(activity, pets.getName()).performClick();
        assertTrue(top(activity) instanceof ActiveItemsFragment);
        await(() -> ((RecyclerView) activity.findViewById(R.id.rvActiveItems)).getChildCount() == 1);
        row(activity, "Cat sitting").findViewById(R.id.ibActiveItemEdit).performClick();
        await(() -> top(activity) instanceof SubmitPetItemFragment && ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 2);
        // The age spinner must select the value stored by the update above.
        assertEquals("3 years", ((Spinner) activity.findViewById(R.id.spnrAge)).getSelectedItem());
        ((CheckBox) activity.findViewById(R.id.chkboxTermCondition)).setChecked(true);
        tap(activity, R.id.btnSubmit);
        await(() -> top(activity) instanceof ActiveItemsFragment);
        // Sending the form without touching the age keeps it at "3".
        assertEquals("3", itemFromBackend(cats.getId()).getAge());
    }

    @Test
    public void theLastRowOfAFullPageLoadsTheNextPage() throws Exception {
        // Eleven items make one full page of ten plus one item on the next page.
        profiledUser("pager" + System.nanoTime());
        ServiceProviderObject kitchen = service(1, "Kitchen" + System.nanoTime());
        for (int i = 1; i <= 11; i++) {
            item(kitchen, 1, "Dish " + i, "PER ITEM", i, "");
        }
        MainActivity activity = activeItems(kitchen);
        RecyclerView list = activity.findViewById(R.id.rvActiveItems);
        // The first load brings ten rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to position 9, the last row of the full page, triggers the next page and
        // brings the count to 11.
        list.smoothScrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling to the last row of the short second page must leave the count at 11.
        list.smoothScrollToPosition(10);
        await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** My account → active items → the service's items. */
    private static MainActivity activeItems(ServiceProviderObject service) {
        // Follows the same drawer path as the first test, position 2, then the active-items entry,
        // then the service row.
        MainActivity activity = startApp(R.id.ibPlaceOrder);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        tap(activity, R.id.mActiveItems);
        serviceRow(activity, service.getName()).performClick();
        assertTrue(top(activity) instanceof ActiveItemsFragment);
        return activity;
    }

    /** The app goes to the background and comes back, as when the image picker covers it. */
    private static void stopAndStart(MainActivity activity) {
        // Runs pause, stop, restart, start and resume in lifecycle order on the same instance, so
        // the fragment keeps its views and any saved state.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        // The condition holds at once, so this just idles the main looper one time.
        await(() -> true);
    }

    /**
     * Looks only at attached children, so the list must already be laid out; an unknown name fails
     * the test.
     */
    private static View row(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rvActiveItems);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i), R.id.tvActiveItemName).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * web fails the test on an error answer; the JSON is turned into the wrapper, and the item is
     * taken from it.
     */
    private static ServiceProviderItemInfo itemFromBackend(int id) {
        return ((ServiceProviderItemWrapper) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).getServiceProviderItem(id, cb)),
                ServiceProviderItemWrapper.class)).getServiceProviderItemInfo();
    }
}
