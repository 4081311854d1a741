/*
 * Shared setup for browsing tests. Before each test it switches off both location providers,
 * grants location and storage permissions and resets the ProvidersFilter singleton, so no filter
 * or location from an earlier test carries over. Data is created through WebApiRequest by service
 * and item, and the app is then entered with home and openCategory. settle, idle and click drive
 * the main Looper under Robolectric. row and clickRow find list rows by visible text, scrolling a
 * RecyclerView so each row is bound before it is inspected.
 */
package com.belvavio.aroma;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing tests: services and items are set up through the app's web layer by fresh owners, then
 * the screens are reached from the launcher the way a user does.
 */
public abstract class BrowseTestBase extends AromaTestBase {

    @Before
    public void clearSharedState() throws Exception {
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProvidersFilter.getInstance().resetFilter();
        ProvidersFilter.getInstance().resetLocation();
        ProvidersFilter.getInstance().resetHomeLocation();
    }

    /** Launcher "place order" (as whoever is stored, a guest when nobody is), then the home screen's tiles. */
    protected static MainActivity home() {
        // setup() takes the activity through create, start and resume with the intent of a
        // start-screen place-order tap. The home grid must then reach exactly 4 category tiles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startScreenClick(R.id.ibPlaceOrder)).setup().get();
        settle(main);
        click(main.findViewById(R.id.ibPlaceOrder));
        GridView grid = main.findViewById(R.id.mGridHome);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return main;
    }

    /** Taps the home tile of a category and waits for its providers (or the empty text). */
    protected static void openCategory(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.mGridHome);
        idle();
        // Only children already laid out are searched, and every tile whose title equals name gets
        // its image clicked. If none matches, nothing is clicked and the method still waits.
        for (int k = 0; k < grid.getChildCount(); k++) {
            if (((TextView) grid.getChildAt(k).findViewById(R.id.mTitleCategories)).getText().toString().equals(name)) {
                grid.getChildAt(k).findViewById(R.id.mCategoriesImage).performClick();
            }
        }
        // 600 ms of looper time lets the click's posted work run before settle starts counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle(main);
    }

    /** Waits until the screen's requests are answered: the loader stays down for a while. */
    protected static void settle(MainActivity main) {
        // calm counts consecutive polls with the loader hidden and drops back to 0 whenever the
        // loader is visible. The wait ends on the 11th calm poll in a row, each poll advancing the
        // looper 50 ms, so a loader that reappears between requests restarts the count.
        int[] calm = {0};
        await(() -> {
            idle();
            calm[0] = main.progressBarContainer.getVisibility() == View.VISIBLE ? 0 : calm[0] + 1;
            return calm[0] > 10;
        });
    }

    protected static String title(MainActivity main) {
        return text(main, R.id.mTitleText);
    }

    /** A tap, then what it posts (ButterKnife takes one tap at a time). */
    protected static void click(View view) {
        // performClick returns false when no listener handled the tap, so the assertion catches a
        // view that would ignore it.
        assertTrue(view.performClick());
        idle();
    }

    /** Runs posted work and pending layout passes. */
    protected static void idle() {
        // Advances the main Looper's clock by 50 ms, running anything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row of a list that shows the text, or null; scrolls the list as far as needed. */
    protected static View row(RecyclerView list, String text) {
        idle();
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            // A position with no bound holder is scrolled to first so the RecyclerView creates its
            // view; bound positions are read without scrolling. Example: with 20 items and 8 on
            // screen, position 8 triggers a scroll and an idle before its holder is read.
            if (list.findViewHolderForAdapterPosition(k) == null) {
                list.scrollToPosition(k);
                idle();
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(k);
            if (holder != null && hasText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; a partial
     * match does not count.
     */
    protected static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                if (hasText(((ViewGroup) view).getChildAt(k), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void clickRow(RecyclerView list, String text) {
        View row = row(list, text);
        assertNotNull("no row " + text, row);
        click(row);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new owner (left signed in) creates a service; returns its id. */
    protected static int service(int categoryId, String name, String isAvailable, boolean withImage) {
        // Each call signs in a new owner, so separate calls give services different owners, and
        // that owner stays signed in for item calls that follow.
        signedInUser("owner" + System.nanoTime());
        ArrayList<String> images = new ArrayList<>();
        if (withImage) {
            images.add(png());
        }
        // The reply must hold an id field; get("id").getAsInt() throws if it is missing.
        return result(cb -> WebApiRequest.getInstance(context(), false).postService("0", name, String.valueOf(categoryId),
                "92-3001234567", "Gulberg, Lahore", "About " + name, "74.3", "31.5", "", "", isAvailable, "1", "", "", "",
                "9:0", "18:0", images, "", 0, cb)).get("id").getAsInt();
    }

    /** The signed-in owner adds an item to the service; returns its id. */
    protected static int item(int serviceId, String name, int subCategoryId, boolean withImage, String... typeAndPrice) {
        // typeAndPrice is read in pairs, type then price: ("PER ITEM", "12.5") gives one Price of
        // 12.5. An odd count throws on the missing price, and a non-numeric price throws
        // NumberFormatException.
        ArrayList<Price> prices = new ArrayList<>();
        for (int k = 0; k < typeAndPrice.length; k += 2) {
            Price price = new Price();
            price.setType(typeAndPrice[k]);
            price.setPrice(Float.parseFloat(typeAndPrice[k + 1]));
            prices.add(price);
        }
        ArrayList<String> images = new ArrayList<>();
        if (withImage) {
            images.add(png());
        }
        // The id comes from the nested item object of the reply, not from its top level.
        return result(cb -> WebApiRequest.getInstance(context(), false).postServiceProviderItem(String.valueOf(serviceId), name,
                String.valueOf(subCategoryId), "", "Made by hand: " + name, "", prices, images, "", cb)).getAsJsonObject("item").get("id").getAsInt();
    }

    /**
     * Removes the stored login, so a following home call enters as a guest.
     */
    protected static void signOut() {
        new BasePreferenceHelper(context()).removeLoginPreference();
    }

    protected static JsonObject result(Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        return web(request).getAsJsonObject();
    }

    /**
     * Writes fixed Base64-decoded bytes to a new temp file and returns its path for the image
     * lists. An IOException is rethrown unchecked so the lambdas that call this need no try.
     */
    private static String png() {
        try {
            File file = File.createTempFile("aroma", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
