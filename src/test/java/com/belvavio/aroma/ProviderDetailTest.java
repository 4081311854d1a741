/*
 * Opens a service provider's detail screen from a home category list, once for a food provider and
 * once for a pet provider, after seeding each through the base class's service and item helpers
 * and the web layer. The food test checks the header fields, the rating taken from two reviews,
 * the review list, the image pager, the description dialog and the empty-review refusal; the pet
 * test checks hours, availability and the refused like. Items arrive in pages of 100, so each test
 * seeds 101 items and uses nextPage to reach the single item on page two.
 */
package com.belvavio.aroma;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J12: a provider's detail screen, both kinds. */
public class ProviderDetailTest extends BrowseTestBase {

    @Test
    public void aFoodProviderShowsItsDataReviewsImagesAndPagedItemsAndRefusesAnEmptyReview() {
        String name = "Tandoor " + System.nanoTime();
        int service = service(1, name, "1", true);
        // 101 items fill one full page of 100 and leave exactly one, "Dish 101", for the second
        // page.
        for (int k = 1; k <= 101; k++) {
            item(service, "Dish " + k, 1, false, "PER ITEM", String.valueOf(k));
        }
        // Two different users each post one review, rated 4.0 and 2.0; their mean of 3.0 is what
        // the rating bar must show.
        signedInUser("critic" + System.nanoTime());
        result(cb -> WebApiRequest.getInstance(context(), false).postServiceProviderReview(service, "Lovely naan", "4.0", cb));
        signedInUser("critic" + System.nanoTime());
        result(cb -> WebApiRequest.getInstance(context(), false).postServiceProviderReview(service, "Too oily", "2.0", cb));
        signOut();

        MainActivity main = home();
        openCategory(main, "Food");
        clickRow(main.findViewById(R.id.rvCategoryItems), name);
        settle(main);
        assertEquals(name, title(main));
        assertEquals(name, text(main, R.id.txtServiceName));
        assertEquals("About " + name, text(main, R.id.txtServiceDesc));
        assertTrue(text(main, R.id.txtProviderLocation).endsWith("Gulberg, Lahore"));
        // Two reviews read "2 Reviews", while the pet test expects "0 Review" for none.
        assertEquals("2 Reviews", text(main, R.id.mReviewsCount));
        assertEquals(3.0f, ((android.widget.RatingBar) main.findViewById(R.id.ratingBar)).getRating(), 0);
        // "Too oily" was posted after "Lovely naan" and is listed first.
        assertEquals("Too oily, Lovely naan", reviews(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());

        RecyclerView strip = main.findViewById(R.id.mFoodItemsRecyclerView);
        // The strip holds only the current page: 100 rows, then just the one remaining row after
        // nextPage, while the review list stays the same.
        assertEquals(100, strip.getAdapter().getItemCount());
        nextPage(main, strip);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertNotNull(row(strip, "Dish 101"));
        assertEquals("Too oily, Lovely naan", reviews(main));

        // Back from an item the strip starts again at its first page, and pages on as before.
        clickRow(strip, "Dish 101");
        settle(main);
        main.onBackPressed();
        settle(main);
        RecyclerView again = main.findViewById(R.id.mFoodItemsRecyclerView);
        assertEquals(100, again.getAdapter().getItemCount());
        nextPage(main, again);
        assertNotNull(row(again, "Dish 101"));

        // Read more is expected to show the full description in the dialog's standard message
        // view.
        click(main.findViewById(R.id.tvReadMore));
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("About " + name, ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        about.dismiss();

        click(main.findViewById(R.id.btnAddReview));
        Dialog review = ShadowDialog.getLatestDialog();
        // Submitting an empty review sets an error on the text field and leaves the dialog open.
        click(review.findViewById(R.id.btnSubmit));
        assertEquals("This field cannot be empty", String.valueOf(((EditText) review.findViewById(R.id.edtReview)).getError()));
        assertTrue(review.isShowing());
    }

    @Test
    public void aPetProviderShowsItsHoursAndPagedItemsAndRefusesALikeWhileUnavailable() {
        String name = "Paws " + System.nanoTime();
        int service = service(4, name, "0", false);
        // "Dog walking" plus Walk 2 to Walk 101 make 101 items again, so "Dog walking" is on the
        // first page and "Walk 101" alone on the second.
        item(service, "Dog walking", 8, false, "PER HOUR", "5");
        for (int k = 2; k <= 101; k++) {
            item(service, "Walk " + k, 8, false, "PER HOUR", "5");
        }
        signedInUser("petlover" + System.nanoTime());

        MainActivity main = home();
        openCategory(main, "Pet");
        clickRow(main.findViewById(R.id.rvCategoryItems), name);
        settle(main);
        assertEquals(name, text(main, R.id.txtServiceName));
        // Both the opening hours and "Not Available" come from the seeded service, and the like
        // below is refused while the service is unavailable.
        assertEquals("Open 9:00 AM - 6:00 PM", text(main, R.id.txtOpeningTime));
        assertEquals("Not Available", text(main, R.id.txtAvalable));
        assertEquals("0 Review", text(main, R.id.mReviewsCount));
        RecyclerView strip = main.findViewById(R.id.mFoodItemsRecyclerView);
        assertNotNull(row(strip, "Dog walking"));
        assertEquals(100, strip.getAdapter().getItemCount());
        nextPage(main, strip);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertNotNull(row(strip, "Walk 101"));
        assertTrue(strip.isShown());

        // The refusal text is searched for anywhere in the window rather than in one view.
        click(main.findViewById(R.id.btnLike));
        assertTrue(hasText(main.getWindow().getDecorView(), "This service provider is not available right now"));
    }

    /** The review texts in the order the provider screen lists them. */
    private static String reviews(MainActivity main) {
        // Rows are built through the adapter's getView with no convert view, so rows off screen
        // are read as well; the tvReview texts are joined with ", ".
        ListView list = main.findViewById(R.id.lvReviews);
        StringBuilder texts = new StringBuilder();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            texts.append(k > 0 ? ", " : "").append(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.tvReview)).getText());
        }
        return texts.toString();
    }

    /** Shows the 100th row of the strip, then nudges it: the end of the first page, which asks for the next one. */
    private static void nextPage(MainActivity main, RecyclerView strip) {
        // Scrolling to index 99 puts the last row of a full page on screen, and idle lets that
        // scroll settle before the one-pixel nudge; settle then waits for the next page to arrive.
        strip.scrollToPosition(99);
        idle();
        strip.smoothScrollBy(1, 0);
        settle(main);
    }
}
