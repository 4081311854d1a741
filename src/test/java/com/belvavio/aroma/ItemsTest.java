/*
 * Browses as a guest from home into one provider's items and checks the all-items list, its filter
 * dialog and the two item detail screens. Each test creates a uniquely named service with items
 * through BrowseTestBase helpers. allItems then signs out, opens the category and the provider,
 * and taps See all. The filter dialog is opened, changed and closed with Done, and the list view
 * is looked up again before it is read.
 */
package com.belvavio.aroma;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.models.Price;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13 and J14: all items of a provider with the filter, and the two item screens. */
public class ItemsTest extends BrowseTestBase {

    @Test
    public void allItemsAreSortedAndFilteredAndOpenTheItemWhoseQuantityStaysPositive() {
        String name = "Dhaba " + System.nanoTime();
        int service = service(1, name, "1", true);
        item(service, "Kebab", 1, false, "PER ITEM", "2");
        item(service, "Kheer", 2, false, "PER ITEM", "9");
        item(service, "Lassi", 3, false, "PER ITEM", "4");
        MainActivity main = allItems("Food", name);
        assertEquals(name, title(main));
        RecyclerView items = main.findViewById(R.id.rvAllItems);
        assertEquals(3, items.getAdapter().getItemCount());

        click(main.findViewById(R.id.mFilterIcon));
        ((Spinner) main.findViewById(R.id.spinnerFilterPrice)).setSelection(1);
        idle();
        click(main.findViewById(R.id.btnDone));
        settle(main);
        items = main.findViewById(R.id.rvAllItems);
        // With price filter option 1, rows are ordered by price from high to low: Kheer at 9 is
        // first, Kebab at 2 is at position 2, and Lassi at 4 sits between them.
        assertTrue(hasText(items.findViewHolderForAdapterPosition(0).itemView, "Kheer"));
        assertTrue(hasText(items.findViewHolderForAdapterPosition(2).itemView, "Kebab"));

        // A keyword matching no item shows the empty text. Lowercase "lassi" still matches Lassi,
        // leaving one row.
        filterByKeyword(main, "pizza");
        assertEquals(View.VISIBLE, main.findViewById(R.id.mEmptyTextView).getVisibility());
        filterByKeyword(main, "lassi");
        items = main.findViewById(R.id.rvAllItems);
        assertEquals(1, items.getAdapter().getItemCount());

        clickRow(items, "Lassi");
        settle(main);
        assertEquals("Lassi", title(main));
        assertEquals("Lassi", text(main, R.id.txtServiceName));
        // The price text joins the currency, the float price printed as 4.0, and the price type.
        assertEquals("AED 4.0  / PER ITEM", text(main, R.id.txtFoodPrice));
        click(main.findViewById(R.id.btnAdd));
        assertEquals("2", text(main, R.id.txtQuantity));
        // Two subtractions from 2 leave 1, because the quantity stops at 1 instead of reaching 0.
        click(main.findViewById(R.id.btnSubtract));
        click(main.findViewById(R.id.btnSubtract));
        assertEquals("1", text(main, R.id.txtQuantity));
    }

    @Test
    public void aBabySittingItemShowsItsPackagesAndHoursAndAGuestCannotBookIt() {
        String name = "Nanny " + System.nanoTime();
        // Two prices give three spinner entries: position 0 is an extra entry, and positions 1 and
        // 2 are the prices in the order given.
        item(service(2, name, "1", false), "Evening care", 4, false, "PER HOUR", "5", "PER DAY", "30");
        signOut();
        MainActivity main = home();
        openCategory(main, "Baby Sitting");
        clickRow(main.findViewById(R.id.rvCategoryItems), name);
        settle(main);
        clickRow(main.findViewById(R.id.mFoodItemsRecyclerView), "Evening care");
        settle(main);
        assertEquals("Evening care", title(main));
        assertEquals("Evening care", text(main, R.id.txtServiceItemName));
        Spinner packages = main.findViewById(R.id.spinnerRatePerTime);
        assertEquals(3, packages.getCount());
        assertEquals("PER HOUR", ((Price) packages.getItemAtPosition(1)).getType());
        assertEquals(30f, ((Price) packages.getItemAtPosition(2)).getPrice(), 0);
        assertEquals("09:00:00 - 18:00:00", text(main, R.id.txtOpenCloseTiming));

        // Signed out, tapping add to cart only shows the sign-in alert.
        click(main.findViewById(R.id.mBtnAddToCart));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(hasText(alert.getWindow().getDecorView(), "Please sign in to use this feature."));
    }

    @Test
    public void allItemsOfASitterShowNoPriceOnAScrolledInRowWithoutAnHourlyOrItemPrice() {
        String name = "Sitters " + System.nanoTime();
        int service = service(2, name, "1", false);
        // Nine hourly and nine daily items give enough rows that scrolling reuses views. The daily
        // items carry neither an hourly nor an item price.
        for (int k = 0; k < 9; k++) {
            item(service, "Hourly " + k, 4, false, "PER HOUR", "5");
        }
        for (int k = 0; k < 9; k++) {
            item(service, "Daily " + k, 4, false, "PER DAY", "30");
        }
        MainActivity main = allItems("Baby Sitting", name);
        RecyclerView items = main.findViewById(R.id.rvAllItems);
        // To the last row and back: the rows scrolled in are bound in views that showed other items.
        for (int dy : new int[]{100000, -100000}) {
            items.scrollBy(0, dy);
            idle();
            for (int k = 0; k < items.getChildCount(); k++) {
                View row = items.getChildAt(k);
                if (((TextView) row.findViewById(R.id.mitemName)).getText().toString().startsWith("Daily")) {
                    // A daily row must show an empty price even when its view last showed an
                    // hourly price.
                    assertEquals("", ((TextView) row.findViewById(R.id.itemPrice)).getText().toString());
                }
            }
        }
    }

    /** A guest opens the provider from its category on Home, then "See all" of its items. */
    private static MainActivity allItems(String category, String name) {
        signOut();
        MainActivity main = home();
        openCategory(main, category);
        clickRow(main.findViewById(R.id.rvCategoryItems), name);
        settle(main);
        click(main.findViewById(R.id.txtSeeAll));
        settle(main);
        return main;
    }

    private static void filterByKeyword(MainActivity main, String keyword) {
        click(main.findViewById(R.id.mFilterIcon));
        ((EditText) main.findViewById(R.id.etEnterKeywords)).setText(keyword);
        click(main.findViewById(R.id.btnDone));
        settle(main);
    }
}
