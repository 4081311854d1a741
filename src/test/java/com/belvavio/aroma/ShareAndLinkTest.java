/*
 * Covers sharing and opening links for providers and items. The first test opens a provider from
 * the Food category and taps share, reading the text from the chooser intent the activity started.
 * It does this for the provider, then for its item, then for a second provider that gets only a
 * toast. The second test fetches the link each backend record carries and opens it as a browsable
 * ACTION_VIEW intent resolved through the package manager. It checks that each correct detail
 * screen loads. A link to a missing id, one without a type and one with a non-numeric id all leave
 * a screen holding ibPlaceOrder.
 */
package com.belvavio.aroma;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J15: sharing a provider or an item, and opening the shared links. */
public class ShareAndLinkTest extends BrowseTestBase {

    @Test
    public void aProviderAndItsItemAreSharedWithTheirLinksAndAProviderWithoutImageIsNot() {
        String tag = String.valueOf(System.nanoTime());
        // Bakery is created with true as the last argument and Plain with false. Only Plain ends
        // in the no-image toast below.
        int service = service(1, "Bakery " + tag, "1", true);
        int bread = item(service, "Naan", 1, true, "PER ITEM", "1");
        service(1, "Plain " + tag, "1", false);
        signOut();
        MainActivity main = home();
        openCategory(main, "Food");
        clickRow(main.findViewById(R.id.rvCategoryItems), "Bakery " + tag);
        settle(main);

        click(main.findViewById(R.id.btnShare));
        // The shared text is the name, " - ", then the link: type=0 with the provider id here,
        // type=1 with the item id below.
        assertEquals("Bakery " + tag + " - https://backend.example/share?type=0&id=" + service, sharedText(main));
        clickRow(main.findViewById(R.id.mFoodItemsRecyclerView), "Naan");
        settle(main);
        click(main.findViewById(R.id.btnShare));
        assertEquals("Naan - https://backend.example/share?type=1&id=" + bread, sharedText(main));

        // Two back presses return from the item detail and then the provider detail to the
        // category list.
        main.onBackPressed();
        settle(main);
        main.onBackPressed();
        settle(main);
        clickRow(main.findViewById(R.id.rvCategoryItems), "Plain " + tag);
        settle(main);
        click(main.findViewById(R.id.btnShare));
        assertEquals("This provider has no image to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackendsLinksOpenTheProviderAndBothKindsOfItemAndAStaleLinkOpensNothing() {
        String tag = String.valueOf(System.nanoTime());
        int food = service(1, "Karahi " + tag, "1", false);
        int dish = item(food, "Chicken karahi", 1, false, "PER ITEM", "11");
        int care = item(service(4, "Kennel " + tag, "1", false), "Cat sitting", 9, false, "PER HOUR", "6");
        // The provider response nests its link under "data"; the item responses carry "link" at
        // the top level.
        String providerLink = result(cb -> WebApiRequest.getInstance(context(), false).getServiceProvider(food, cb)).getAsJsonObject("data").get("link").getAsString();
        String dishLink = result(cb -> WebApiRequest.getInstance(context(), false).getServiceProviderItem(dish, cb)).get("link").getAsString();
        String careLink = result(cb -> WebApiRequest.getInstance(context(), false).getServiceProviderItem(care, cb)).get("link").getAsString();
        signOut();

        MainActivity main = openLink(providerLink);
        await(() -> text(main, R.id.txtServiceName).equals("Karahi " + tag));
        MainActivity dishScreen = openLink(dishLink);
        await(() -> title(dishScreen).equals("Chicken karahi"));
        assertEquals("Chicken karahi", text(dishScreen, R.id.txtServiceName));
        MainActivity careScreen = openLink(careLink);
        await(() -> text(careScreen, R.id.txtServiceItemName).equals("Cat sitting"));

        // A provider link whose id names no record. The screen must still settle with ibPlaceOrder
        // present.
        MainActivity stale = openLink("https://backend.example/share?type=0&id=999999");
        settle(stale);
        assertNotNull(stale.findViewById(R.id.ibPlaceOrder));
        // The first link has no type parameter; the second has a non-numeric id.
        for (String link : new String[]{"https://backend.example/share?id=" + dish, "https://backend.example/share?type=1&id=dish"}) {
            MainActivity broken = openLink(link);
            settle(broken);
            assertNotNull(broken.findViewById(R.id.ibPlaceOrder));
        }
    }

    private static MainActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager proves the manifest routes the link to
        // MainActivity. The class name is then set so Robolectric builds exactly that activity.
        ResolveInfo target = context().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity opens " + link, target);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, view.setClassName(context(), target.activityInfo.name)).setup().get();
    }

    private static String sharedText(MainActivity main) {
        AtomicReference<Intent> chooser = new AtomicReference<>();
        await(() -> {
            // getNextStartedActivity hands out each started intent once, so polling drops any
            // non-chooser intents until the chooser turns up.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser.set(started);
            }
            return chooser.get() != null;
        });
        // The chooser wraps the actual share intent under EXTRA_INTENT, which holds the text.
        return ((Intent) chooser.get().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
