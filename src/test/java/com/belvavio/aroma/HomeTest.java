/*
 * Drives the home screen of MainActivity under Robolectric, using helpers inherited from
 * BrowseTestBase. The first test seeds a provider item, a signed-in buyer's cart and an enabled
 * GPS provider. It then checks the category tiles, the cart and notification badges, the location
 * label after a simulated fix, and the pull-to-refresh cycle both online and offline. The second
 * test picks a place through a Places autocomplete result, feeds back an error result, and clears
 * the location. Both tests read the home coordinates back from the ProvidersFilter singleton after
 * acting on the screen built by home().
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the home screen. */
public class HomeTest extends BrowseTestBase {

    @Test
    public void homeShowsTheTilesTheDeviceLocationAndTheUsersCounts() throws Exception {
        int item = item(service(1, "Kitchen" + System.nanoTime(), "1", false), "Biryani", 1, false, "PER ITEM", "12");
        signedInUser("buyer" + System.nanoTime());
        // The cart is filled through the web layer before the activity exists, so the cart badge
        // must already read "1" when home() opens the screen.
        result(cb -> WebApiRequest.getInstance(context(), false).addCart(String.valueOf(item), 1, "12", "", "", "", "", "", "PER ITEM", cb));
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before home() builds the activity, so a location request made on start
        // can receive the fix simulated further down.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity main = home();
        GridView grid = main.findViewById(R.id.mGridHome);
        List<String> tiles = new ArrayList<>();
        // Only children the grid has attached are read, so the asserted tile order is the order of
        // the grid's child views.
        for (int k = 0; k < grid.getChildCount(); k++) {
            tiles.add(((TextView) grid.getChildAt(k).findViewById(R.id.mTitleCategories)).getText().toString());
        }
        assertEquals(Arrays.asList("Food", "Baby Sitting", "Handy Craft", "Pet"), tiles);
        assertEquals("1", text(main, R.id.txtCartCount));
        assertEquals("1", text(main, R.id.txtNotificationCount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNotificationCount).getVisibility());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.52);
        here.setLongitude(74.35);
        shadowOf(locationManager).simulateLocation(here);
        // idle() runs the queued looper work so the location callback has updated both the label
        // and ProvidersFilter before the checks.
        idle();
        assertEquals("Current Device Location", text(main, R.id.mLocation));
        assertEquals(31.52, ProvidersFilter.getInstance().getHomeLatitude(), 1e-9);

        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh directly without a swipe gesture, and ties the
        // test to that field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeContainer));
        refresh.onRefresh();
        View tilesBox = main.findViewById(R.id.llHome);
        // This is checked straight after onRefresh, before any answer arrives: the tile box is
        // hidden while the reload runs, and await then waits for it to return with the same four
        // tiles.
        assertEquals(View.GONE, tilesBox.getVisibility());
        await(() -> tilesBox.getVisibility() == View.VISIBLE);
        assertEquals(4, grid.getAdapter().getCount());

        // Offline, a refresh leaves the tiles as they were.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so no connectivity query the app makes
        // finds a network.
        android.net.NetworkInfo off = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, off);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, off);
        refresh.onRefresh();
        settle(main);
        assertEquals(View.VISIBLE, tilesBox.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void aPickedPlaceIsTheHomeLocationAndAPlacesErrorIsOnlyShown() {
        MainActivity main = home();
        // Each tap on the location label starts the Places autocomplete, and the result is fed
        // back through receiveResult as if the picker had returned.
        click(main.findViewById(R.id.mLocation));
        Intent pick = placesPick(main);
        // The extras carry a name, an address and coordinates. The label must show the address,
        // not the name, and the longitude becomes the home longitude.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Liberty").putExtra("address", "Liberty Market, Lahore")
                .putExtra("latitude", 31.51).putExtra("longitude", 74.34));
        assertEquals("Liberty Market, Lahore", text(main, R.id.mLocation));
        assertEquals(74.34, ProvidersFilter.getInstance().getHomeLongitude(), 1e-9);

        click(main.findViewById(R.id.mLocation));
        pick = placesPick(main);
        // An error result only shows its status message in a toast, and the label keeps the
        // previously picked address.
        shadowOf(main).receiveResult(pick, PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra("status_message", "Places quota exceeded"));
        assertTrue(ShadowToast.showedToast("Places quota exceeded"));
        assertEquals("Liberty Market, Lahore", text(main, R.id.mLocation));

        // The delete button resets the label to its prompt and the home latitude to 0.0.
        click(main.findViewById(R.id.btnLocationDelete));
        assertEquals("Enter Location", text(main, R.id.mLocation));
        assertEquals(0.0, ProvidersFilter.getInstance().getHomeLatitude(), 0);
    }

    /**
     * Pops intents from the shadow's started-for-result queue until it reaches the autocomplete
     * one. Intents started before it are consumed and dropped, so a second call sees only later
     * starts.
     */
    private static Intent placesPick(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!PlaceAutocomplete.ACTION_AUTOCOMPLETE.equals(started.getAction()));
        return started;
    }
}
