/*
 * Exercises the review popup on four detail screens opened through openLink: provider and item
 * detail of one shop, and service and service-item detail of another. The first test posts one
 * item review through the API, then adds a provider review and an item review through the popup,
 * and checks the count text, the rating bar and the listed texts. The second test checks that an
 * empty review raises a field error, and that a review of spaces leaves the count unchanged. It
 * then submits that blank review on every screen. review() fills and submits the popup; reviews()
 * reads the list back through its adapter.
 */
package com.belvavio.aroma;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belvavio.aroma.dialog.ReviewPopupDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.fragments.ServiceDetailFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ReviewTest extends CustomerTestBase {

    @Test
    public void reviewOfProviderAndOfItemShowsOnTheirDetailWithTheAverage() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(false);
        // The item starts with one 2-star review posted straight through the API, before any popup
        // is used.
        web(cb -> api().postServiceProviderItemReview(kitchen.itemId, "Too salty", "2.0", cb));
        customer(false);

        MainActivity activity = openLink(0, kitchen.providerId);
        Fragment provider = await(activity, RestaurentDetailFragment.class);
        await(() -> text(provider.getView(), R.id.txtServiceName).equals(kitchen.name));
        review(activity, provider, "Lovely food", 4);
        // One review uses the singular R.string.review; the item check below uses the plural
        // R.string.reviews for two.
        await(() -> text(provider.getView(), R.id.mReviewsCount).equals("1 " + provider.getString(R.string.review)));
        assertEquals(4f, ((RatingBar) provider.getView().findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals(Arrays.asList("Lovely food"), reviews(provider));

        activity = openLink(1, kitchen.itemId);
        Fragment item = await(activity, RestaurentItemDetailFragment.class);
        await(() -> text(item.getView(), R.id.txtServiceName).equals(kitchen.itemName));
        review(activity, item, "Just right", 4);
        await(() -> text(item.getView(), R.id.mReviewsCount).equals("2 " + item.getString(R.string.reviews)));
        // The rating bar shows the average: (2 + 4) / 2 = 3. The delta is 0, so it must be exact.
        assertEquals(3f, ((RatingBar) item.getView().findViewById(R.id.ratingBar)).getRating(), 0);
        // Listed oldest first: the API review, then the one sent through the popup.
        assertEquals(Arrays.asList("Too salty", "Just right"), reviews(item));
    }

    @Test
    public void emptyReviewIsRefusedOnTheFieldAndABlankOneSendsNothingOnEachDetailScreen() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        Shop nanny = shop(2, 4, "0", "PER HOUR", "20");
        customer(false);
        MainActivity activity = openLink(0, kitchen.providerId);
        Fragment provider = await(activity, RestaurentDetailFragment.class);
        await(() -> text(provider.getView(), R.id.txtServiceName).equals(kitchen.name));
        ReviewPopupDialog dialog = review(activity, provider, "", 3);
        // An empty text puts empty_error on the field, and the count stays at zero.
        assertEquals(activity.getString(R.string.empty_error), dialog.getEdtReview().getError().toString());
        assertEquals("0 " + activity.getString(R.string.review), text(provider.getView(), R.id.mReviewsCount));
        // Spaces pass the dialog's check; the screen sends nothing and takes its loader down again.
        dialog.getEdtReview().setText("   ");
        dialog.getView().findViewById(R.id.btnSubmit).performClick();
        settle(activity);
        // The count is still zero after the blank submit.
        assertEquals("0 " + activity.getString(R.string.review), text(provider.getView(), R.id.mReviewsCount));

        activity = openLink(1, kitchen.itemId);
        Fragment item = await(activity, RestaurentItemDetailFragment.class);
        await(() -> text(item.getView(), R.id.txtServiceName).equals(kitchen.itemName));
        // No assertion follows for these screens; each only has to take a blank review and settle
        // without throwing.
        review(activity, item, "   ", 3);
        activity = openLink(0, nanny.providerId);
        Fragment service = await(activity, ServiceDetailFragment.class);
        await(() -> text(service.getView(), R.id.txtServiceName).equals(nanny.name));
        review(activity, service, "   ", 3);
        activity = openLink(2, nanny.itemId);
        Fragment serviceItem = await(activity, ServiceItemDetailFragment.class);
        await(() -> text(serviceItem.getView(), R.id.txtServiceItemName).equals(nanny.itemName));
        review(activity, serviceItem, "   ", 3);
    }

    /** The review button, the popup filled in, and its submit button. */
    private static ReviewPopupDialog review(MainActivity activity, Fragment detail, String words, float stars) {
        tap(activity, detail.getView().findViewById(R.id.btnAddReview));
        // The popup is looked up by its fragment tag, so the tap must have shown it first.
        ReviewPopupDialog dialog = (ReviewPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("reviewPopUpDialog");
        dialog.getEdtReview().setText(words);
        dialog.getRatingBar().setRating(stars);
        // settle() lets the submit and any request it starts finish before callers read the detail
        // screen.
        dialog.getView().findViewById(R.id.btnSubmit).performClick();
        settle(activity);
        // Returned so a caller can read the field error or edit the text and submit again.
        return dialog;
    }

    /** The review texts as the detail screen's list draws them. */
    private static List<String> reviews(Fragment detail) {
        ListView list = detail.getView().findViewById(R.id.lvReviews);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build each row fresh, so every
            // review is read, even rows not laid out on screen.
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.tvReview));
        }
        return texts;
    }
}
