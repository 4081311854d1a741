/*
 * Checks favourites end to end. The heart button is tapped on provider and item detail screens
 * opened from share links. The favourites list is reached through the left menu and a category
 * choice, and items are removed from it. A long list is paged and then refreshed. Shops and
 * favourites are seeded through the web layer, and most steps are checked both on screen and
 * through favourites, which asks the backend for the favourites of a category.
 */
package com.belvavio.aroma;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.FavoriteFragment;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.fragments.SelectFavoriteCategoryFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends CustomerTestBase {

    @Test
    public void heartOnProviderAndItemThenFavouritesListOpensAndRemoves() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        Shop nanny = shop(2, 4, "0", "PER HOUR", "20");
        // The customer's profile is left incomplete; the heart checks below pass without it.
        customer(false);

        MainActivity activity = openLink(0, kitchen.providerId);
        RestaurentDetailFragment provider = await(activity, RestaurentDetailFragment.class);
        await(() -> text(provider.getView(), R.id.txtServiceName).equals(kitchen.name));
        ImageButton heart = provider.getView().findViewById(R.id.btnLike);
        tap(activity, heart);
        // The drawable's source resource shows the liked state, and the backend then holds one
        // favourite in category 1.
        await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.fav_liked);
        assertEquals(1, favourites(1).size());
        // A second tap unlikes it, and the count goes back to zero.
        tap(activity, heart);
        await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.fav_unliked);
        assertEquals(0, favourites(1).size());

        // A type 2 link opens the item detail of the baby sitting shop.
        activity = openLink(2, nanny.itemId);
        ServiceItemDetailFragment item = await(activity, ServiceItemDetailFragment.class);
        await(() -> text(item.getView(), R.id.txtServiceItemName).equals(nanny.itemName));
        ImageButton itemHeart = item.getView().findViewById(R.id.btnLike);
        tap(activity, itemHeart);
        await(() -> shadowOf(itemHeart.getDrawable()).getCreatedFromResId() == R.drawable.fav_liked);

        ListView menu = activity.findViewById(R.id.left_drawer);
        // Menu row 4 opens the favourite category picker; this click is made without a row view.
        menu.performItemClick(null, 4, 4);
        SelectFavoriteCategoryFragment categories = await(activity, SelectFavoriteCategoryFragment.class);
        // Baby sitting is category 2, where the item was just liked.
        tap(activity, categories.getView().findViewById(R.id.tvBabySitting));
        FavoriteFragment list = await(activity, FavoriteFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.rvfavoriteItems);
        await(() -> rows.getChildCount() == 1);
        assertEquals(nanny.itemName, text(rows.getChildAt(0), R.id.tv_item_favorite_title));
        tap(activity, rows.getChildAt(0));
        ServiceItemDetailFragment opened = await(activity, ServiceItemDetailFragment.class);
        await(() -> text(opened.getView(), R.id.txtServiceItemName).equals(nanny.itemName));

        // Back returns to the favourites list, which is looked up again rather than reused from
        // the earlier list.
        activity.onBackPressed();
        FavoriteFragment again = await(activity, FavoriteFragment.class);
        RecyclerView shown = again.getView().findViewById(R.id.rvfavoriteItems);
        await(() -> shown.getChildCount() == 1);
        // Removing from the list asks for confirmation, and the row goes only after the dialog's
        // positive button.
        tap(activity, shown.getChildAt(0).findViewById(R.id.ib_item_is_favorite));
        confirm();
        await(() -> again.getView().findViewById(R.id.tvEmptyMessage).isShown());
        assertEquals(0, favourites(2).size());
    }

    @Test
    public void heartOfAnUnavailableProviderIsRefused() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        // Posts the service again under its own id with the argument after the delivery charge set
        // to "0" where shop used "1", so the provider becomes unavailable.
        asOwner(kitchen, cb -> api().postService("" + kitchen.providerId, null, null, null, null, null, null, null, null,
                null, "0", null, null, null, null, null, null, new ArrayList<>(), null, 0, cb));
        customer(false);
        MainActivity activity = openLink(0, kitchen.providerId);
        RestaurentDetailFragment provider = await(activity, RestaurentDetailFragment.class);
        await(() -> text(provider.getView(), R.id.txtServiceName).equals(kitchen.name));
        tap(activity, provider.getView().findViewById(R.id.btnLike));
        // The refusal is a snackbar, found by searching the shown views under the decor view for
        // its text.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.sp_is_not_available)));
        assertEquals(0, favourites(1).size());
    }

    @Test
    public void aLongFavouritesListLoadsItsNextPageAtTheEndAndARefreshShowsTheFirstPageAgain() throws Exception {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(false);
        // The shop's own item is favourited first, before 100 more, which gives 101 in category 1.
        web(cb -> api().addFavorite(kitchen.itemId, 0, 1, cb));
        ArrayList<com.belvavio.aroma.models.Price> prices = new ArrayList<>();
        prices.add(new com.belvavio.aroma.models.Price());
        prices.get(0).setType("PER ITEM");
        prices.get(0).setPrice(12.5f);
        // Dishes 2 to 101 are posted as the owner and favourited by the customer, with the same
        // price list reused for each.
        for (int k = 2; k <= 101; k++) {
            String name = "Dish " + k;
            int item = asOwner(kitchen, cb -> api().postServiceProviderItem("" + kitchen.providerId, name, "1", "1", "Fresh", "0",
                    prices, new ArrayList<>(), null, cb)).getAsJsonObject().getAsJsonObject("item").get("id").getAsInt();
            web(cb -> api().addFavorite(item, 0, 1, cb));
        }

        MainActivity activity = enterApp();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        tap(activity, await(activity, SelectFavoriteCategoryFragment.class).getView().findViewById(R.id.tvFoodItems));
        FavoriteFragment list = await(activity, FavoriteFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.rvfavoriteItems);
        // The first page holds 100 of the 101 favourites.
        await(() -> rows.getAdapter().getItemCount() == 100);
        rows.scrollToPosition(99);
        idle();
        // scrollToPosition reaches the last row without a downward scroll distance, so a one-pixel
        // smooth scroll gives the list a real scroll that loads the next page.
        rows.smoothScrollBy(0, 1);
        // The 101st favourite arrives as the second page.
        await(() -> rows.getAdapter().getItemCount() == 101);
        settle(activity);
        assertEquals(101, rows.getAdapter().getItemCount());

        // No pull gesture is simulated: the refresh listener is read from SwipeRefreshLayout's
        // private mListener and called directly.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list.getView().findViewById(R.id.swipeContainer))).onRefresh();
        settle(activity);
        // The refresh drops the second page and loads only the first 100 again.
        assertEquals(100, rows.getAdapter().getItemCount());
        rows.scrollToPosition(0);
        idle();
        // Row 0 is again the favourite added first, before the dishes.
        assertEquals(kitchen.itemName, text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_favorite_title));
    }

    private static com.google.gson.JsonArray favourites(int category) {
        // Queries the backend directly, without the screens, and returns the data array of the
        // answer; the arguments 100 and 1 come before the category.
        JsonObject page = web(cb -> api().getAllFavourites(100, 1, category, cb)).getAsJsonObject();
        return page.getAsJsonArray("data");
    }
}
