/*
 * Customer cart flows run against the web layer. shop from CustomerTestBase makes a provider with
 * one priced item, and the item screen is reached through openLink or the notification path. Each
 * test acts on the item detail fragments, then checks quantity, price, dates and times in the cart
 * entries that cart(shop) lists through getAllCart for the shop's provider. pickDate and pickTime
 * drive the date and time picker dialogs that Robolectric reports as the latest dialog. Each
 * settles afterwards so the fragment's response is in place before the next step.
 */
package com.belvavio.aroma;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.belvavio.aroma.dialog.SpecialRequestDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AllCartFragment;
import com.belvavio.aroma.fragments.CartFragment;
import com.belvavio.aroma.fragments.PostSplashChoiceFragment;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CartTest extends CustomerTestBase {

    /**
     * Two btnAdd taps take the quantity from 1 to 3, so the stored price is the line total, 3 ×
     * 12.5 = 37.5. With customer(false), the first add-to-cart is stopped by the
     * kindly_complete_profile alert and nothing reaches the cart. After completeProfile, the same
     * tap succeeds and returns to PostSplashChoiceFragment.
     */
    @Test
    public void foodItemGoesToTheCartWithQuantityAndSpecialRequestOnceTheProfileIsComplete() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(false);
        MainActivity activity = openLink(1, kitchen.itemId);
        Fragment item = await(activity, RestaurentItemDetailFragment.class);
        await(() -> text(item.getView(), R.id.txtServiceName).equals(kitchen.itemName));
        tap(activity, item.getView().findViewById(R.id.btnAdd));
        tap(activity, item.getView().findViewById(R.id.btnAdd));
        assertEquals("3", text(item.getView(), R.id.txtQuantity));
        tap(activity, item.getView().findViewById(R.id.mBtnSpecialRequest));
        // The dialog is found by its fragment tag; the text set here is what the cart entry later
        // carries as special_request.
        SpecialRequestDialog request = (SpecialRequestDialog) activity.getSupportFragmentManager().findFragmentByTag("specialRequestDialog");
        request.getEdtSpecialRequest().setText("No onions");
        tap(activity, request.getView().findViewById(R.id.btnSubmit));

        tap(activity, item.getView().findViewById(R.id.mBtnAddToCart));
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SubmitItemAlertDialog");
        assertEquals(activity.getString(R.string.kindly_complete_profile), text(alert.getView(), R.id.tvSpecialRequest));
        tap(activity, alert.getView().findViewById(R.id.btnSubmit));
        assertEquals(0, cart(kitchen).size());

        completeProfile();
        tap(activity, item.getView().findViewById(R.id.mBtnAddToCart));
        await(activity, PostSplashChoiceFragment.class);
        JsonObject entry = cart(kitchen).get(0).getAsJsonObject();
        assertEquals(3, entry.get("quantity").getAsInt());
        assertEquals("37.5", entry.get("price").getAsString());
        assertEquals("No onions", entry.get("special_request").getAsString());
    }

    /**
     * Selecting spinner position 1 yields a PER HOUR entry at 20.0. The from-date is three days
     * ahead. A to-date one day before it is refused with previous_date_error and the To label
     * keeps its default, while a to-date one day after is accepted. The time picks 9:00 and 10:30
     * are stored as 09:00:00 and 10:30:00.
     */
    @Test
    public void babySittingIsBookedWithPackageDatesAndHoursAfterAToDateBeforeTheFromDateIsRefused() {
        Shop nanny = shop(2, 4, "0", "PER HOUR", "20", "PER DAY", "100");
        customer(true);
        MainActivity activity = openLink(2, nanny.itemId);
        Fragment item = await(activity, ServiceItemDetailFragment.class);
        // The loader can go before the item has loaded; its packages come with its name.
        await(() -> text(item.getView(), R.id.txtServiceItemName).equals(nanny.itemName));
        Spinner packages = item.getView().findViewById(R.id.spinnerRatePerTime);
        packages.setSelection(1);
        settle(activity);

        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(activity, item, R.id.llFromDate, from, 0);
        pickDate(activity, item, R.id.llToDate, from, -1);
        assertEquals(activity.getString(R.string.previous_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.to), text(item.getView(), R.id.tvDateTo));
        pickDate(activity, item, R.id.llToDate, from, 1);

        // The timing row opens the first time picker, and confirming it opens the second, which
        // pickTime then reads as the newest dialog.
        tap(activity, item.getView().findViewById(R.id.txtOpenCloseTiming));
        pickTime(activity, 9, 0);
        pickTime(activity, 10, 30);
        tap(activity, item.getView().findViewById(R.id.mBtnAddToCart));
        confirm();
        await(activity, PostSplashChoiceFragment.class);

        JsonObject entry = cart(nanny).get(0).getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(from.getTime()), entry.get("from").getAsString());
        // from moves by one day here only to build the expected to-date.
        from.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(day.format(from.getTime()), entry.get("to").getAsString());
        assertEquals("PER HOUR", entry.get("price_type").getAsString());
        assertEquals("20.0", entry.get("price").getAsString());
        assertEquals("09:00:00", entry.get("opening_time").getAsString());
        assertEquals("10:30:00", entry.get("closing_time").getAsString());
    }

    /**
     * The cart holds a quantity-2 row from cart(kitchen, 2) and a quantity-1 row at 12.5, 25 +
     * 12.5 = AED 37.5. Editing the first row down to 1 gives 25.0. Removing the second row leaves
     * 12.5 and a single entry of quantity 1.
     */
    @Test
    public void cartFromTheNotificationShowsTotalEditsAndRemovesEntries() {
        Shop kitchen = shop(1, 1, "5", "PER DOZEN", "100", "PER ITEM", "12.5");
        customer(true);
        cart(kitchen, 2);
        web(cb -> api().addCart("" + kitchen.itemId, 1, "12.5", "", "", "", "", "Extra sauce", "PER ITEM", cb));

        MainActivity activity = enterApp();
        openNotification(activity, kitchen.name);
        Fragment carts = await(activity, AllCartFragment.class);
        RecyclerView providers = carts.getView().findViewById(R.id.rv_cart_items);
        await(() -> providers.getChildCount() == 1);
        assertEquals(kitchen.name, text(providers.getChildAt(0), R.id.tvProviderName));
        tap(activity, carts.getView().findViewById(R.id.btnContinueCheckout));

        Fragment cart = await(activity, CartFragment.class);
        assertEquals("AED 37.5", text(cart.getView(), R.id.tv_cart_total));
        RecyclerView rows = cart.getView().findViewById(R.id.rv_cart_items);
        await(() -> rows.getChildCount() == 2);
        tap(activity, rows.getChildAt(0).findViewById(R.id.ib_cart_edit_item));
        Fragment edit = await(activity, RestaurentItemDetailFragment.class);
        await(() -> text(edit.getView(), R.id.mBtnAddToCart).equals(activity.getString(R.string.update)));
        assertEquals("2", text(edit.getView(), R.id.txtQuantity));
        // Two subtract taps from 2 leave 1, so the quantity stops at 1 instead of reaching 0.
        tap(activity, edit.getView().findViewById(R.id.btnSubtract));
        tap(activity, edit.getView().findViewById(R.id.btnSubtract));
        assertEquals("1", text(edit.getView(), R.id.txtQuantity));
        tap(activity, edit.getView().findViewById(R.id.mBtnAddToCart));

        Fragment back = await(activity, CartFragment.class);
        await(() -> text(back.getView(), R.id.tv_cart_total).equals("AED 25.0"));
        RecyclerView shown = back.getView().findViewById(R.id.rv_cart_items);
        await(() -> shown.getChildCount() == 2);
        tap(activity, shown.getChildAt(1).findViewById(R.id.ib_cart_remove_item));
        confirm();
        await(() -> text(back.getView(), R.id.tv_cart_total).equals("AED 12.5"));
        JsonArray left = cart(kitchen);
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getAsJsonObject().get("quantity").getAsInt());

        // The last entry is removed through the API rather than the screen. The cart view only
        // shows the empty state once the activity is stopped, restarted and settled.
        web(cb -> api().removeCart(left.get(0).getAsJsonObject().get("id").getAsString(), cb));
        app.pause().stop().restart().start().resume();
        settle(activity);
        assertTrue(back.getView().findViewById(R.id.tvEmptyMessage).isShown());
        assertFalse(back.getView().findViewById(R.id.llcartDetails).isShown());
        assertFalse(back.getView().findViewById(R.id.btnContinueCheckout).isShown());
        assertFalse(back.getView().findViewById(R.id.tv_cart_add_more_items).isShown());
    }

    /**
     * Lists the server's cart entries for the shop's provider as a JSON array.
     */
    private static JsonArray cart(Shop shop) {
        return list(cb -> api().getAllCart(shop.providerId, cb));
    }

    /** The date picker a date row opens, set to the day plus the offset. */
    private static void pickDate(MainActivity activity, Fragment item, int row, Calendar day, int offset) {
        tap(activity, item.getView().findViewById(row));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is cloned so the offset leaves the caller's Calendar unchanged; the test reuses
        // it for later picks and expected dates.
        Calendar chosen = (Calendar) day.clone();
        chosen.add(Calendar.DAY_OF_MONTH, offset);
        picker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
    }

    private static void pickTime(MainActivity activity, int hour, int minute) {
        // Expects the newest dialog to be the time picker opened by the previous step; any other
        // dialog fails the cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
    }
}
