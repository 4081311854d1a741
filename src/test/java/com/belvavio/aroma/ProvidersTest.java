/*
 * Seeds two providers under a unique tag, each with one item, then opens the Food category on a
 * fresh home screen and narrows the provider list step by step. The sub-category spinner filters
 * first, then the filter drawer's name field and view type, then its rating bar. Each step checks
 * which rows remain, the list's layout manager, or the empty text. A second home screen then
 * checks that the chosen view type is still selected in its spinner and in the ProvidersFilter
 * singleton.
 */
package com.belvavio.aroma;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.belvavio.aroma.doubledrawers.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J11: the providers of a category, its sub-category spinner and the filter drawer. */
public class ProvidersTest extends BrowseTestBase {

    @Test
    public void aCategoryListsItsProvidersNarrowedBySubCategoryNameViewAndRatingAndShowsTheEmptyTextForNoMatch() {
        // The nanoTime tag makes the provider names unique, so rows left by earlier runs against
        // the same backend can never match.
        String tag = String.valueOf(System.nanoTime());
        String grill = "Grill " + tag, sweets = "Sweets " + tag;
        item(service(1, grill, "1", true), "Kebab", 1, false, "PER ITEM", "9");
        item(service(1, sweets, "1", true), "Kheer", 2, false, "PER ITEM", "4");
        signOut();

        MainActivity main = home();
        openCategory(main, "Food");
        assertEquals("Food", title(main));
        Spinner subCategories = main.findViewById(R.id.spinnerSubCategory);
        // Four entries: the "Choose Subcategory" prompt at position 0 plus three sub-categories.
        assertEquals(4, subCategories.getCount());
        assertEquals("Choose Subcategory", subCategories.getItemAtPosition(0));
        RecyclerView list = main.findViewById(R.id.rvCategoryItems);
        // Before any filter is applied, the list uses a grid.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull(row(list, grill));
        assertNotNull(row(list, sweets));

        // Position 2 is "Desserts". Only the Sweets provider stays after settle() lets the list
        // reload.
        subCategories.setSelection(2);
        settle(main);
        assertEquals("Desserts", subCategories.getSelectedItem());
        assertNotNull(row(list, sweets));
        assertNull(row(list, grill));

        click(main.findViewById(R.id.mFilterIcon));
        ((EditText) main.findViewById(R.id.etChefName)).setText(sweets);
        ((Spinner) main.findViewById(R.id.spinnerViewType)).setSelection(1);
        // idle() lets the spinner's selection be delivered before Done reads the drawer.
        idle();
        click(main.findViewById(R.id.btnDone));
        settle(main);
        // View type position 1 swaps the grid for another layout manager. The name filter leaves
        // exactly one row.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, sweets));

        click(main.findViewById(R.id.mFilterIcon));
        ((RatingBar) main.findViewById(R.id.rbReviews)).setRating(4);
        click(main.findViewById(R.id.btnDone));
        settle(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mEmptyTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A new screen builds its filter drawer again and keeps the list view.
        MainActivity again = home();
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinnerViewType)).getSelectedItemPosition());
        // Spinner position 1 is held as view value 2 in the singleton, which outlives the activity
        // that set it.
        assertEquals(2, com.belvavio.aroma.helpers.ProvidersFilter.getInstance().getView());
    }
}
