package com.belvavio.aroma;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/**
 * Customer jobs: a provider's shop set up through the app's web layer as another signed-in user,
 * and a customer who enters the app from its start screen.
 */
abstract class CustomerTestBase extends AromaTestBase {

    /** A provider account with one service and one item. */
    static class Shop {
        String token;
        int providerId;
        int itemId;
        String name;
        String itemName;
    }

    static WebApiRequest api() {
        return WebApiRequest.getInstance(context(), false);
    }

    /**
     * Signs up a provider who opens a service in the category (1 food, 2 baby sitting, 3 handicraft,
     * 4 pet) with one item of the sub-category, priced per type ("PER ITEM", "12.5", ...).
     */
    static Shop shop(int category, int subCategory, String deliveryCharges, String... prices) {
        Shop shop = new Shop();
        long n = System.nanoTime();
        shop.name = "Shop" + n;
        shop.itemName = "Item" + n;
        shop.token = signedInUser("owner" + n).getAuthKey();
        shop.providerId = web(cb -> api().postService(null, shop.name, "" + category, "+971-501112233", "Marina Walk",
                "Home made", "55.1", "25.1", "0", deliveryCharges, "1", "0", "1", "", "", "09:00", "21:00",
                new ArrayList<>(), null, 0, cb)).getAsJsonObject().get("id").getAsInt();
        ArrayList<Price> list = new ArrayList<>();
        for (int i = 0; i < prices.length; i += 2) {
            Price price = new Price();
            price.setType(prices[i]);
            price.setPrice(Float.parseFloat(prices[i + 1]));
            list.add(price);
        }
        shop.itemId = web(cb -> api().postServiceProviderItem("" + shop.providerId, shop.itemName, "" + subCategory,
                category == 1 ? "1" : null, "Fresh", "0", list, new ArrayList<>(), null, cb))
                .getAsJsonObject().getAsJsonObject("item").get("id").getAsInt();
        return shop;
    }

    /** Signs in a new customer; a completed profile is what the cart and booking checks ask for. */
    static void customer(boolean completeProfile) {
        signedInUser("cust" + System.nanoTime());
        if (completeProfile) {
            completeProfile();
        }
    }

    static void completeProfile() {
        store(web(cb -> api().profileUpdate(null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, "1", "android", cb)));
    }

    /** Puts quantity of the shop's 12.5 item in the customer's cart. */
    static void cart(Shop shop, int quantity) {
        web(cb -> api().addCart("" + shop.itemId, quantity, "" + 12.5f * quantity, "", "", "", "", "", "PER ITEM", cb));
    }

    /** Keeps the user answered by the backend as the signed-in one, as the app does after a profile call. */
    static User store(JsonElement user) {
        User stored = JsonHelpers.convertToModelClass(user, User.class);
        new BasePreferenceHelper(context()).putUser(stored);
        return stored;
    }

    /** Runs a web call as the shop's owner, then restores the customer's session. */
    static JsonElement asOwner(Shop shop, Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        String mine = preferences.getUserToken();
        preferences.putUserToken(shop.token);
        try {
            return web(request);
        } finally {
            preferences.putUserToken(mine);
        }
    }

    /** The activity last started, to take it to the background and back. */
    static ActivityController<MainActivity> app;

    /** The start screen's "place order" twice (activity, then fragment): Home for a signed-in customer. */
    static MainActivity enterApp() {
        app = Robolectric.buildActivity(MainActivity.class, startScreenClick(R.id.ibPlaceOrder)).setup();
        MainActivity activity = settle(app.get());
        tap(activity, activity.findViewById(R.id.ibPlaceOrder));
        await(activity, HomeFragment.class);
        return activity;
    }

    /** The app opened from a shared link (type 0 provider, 1 food item, 2 service item). */
    static MainActivity openLink(int type, int id) {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(backend.getBaseUrl().replace("api/web/", "") + "share?type=" + type + "&id=" + id));
        app = Robolectric.buildActivity(MainActivity.class, link).setup();
        return settle(app.get());
    }

    /** From Home: the bell, then the notification whose text contains the words. */
    static void openNotification(MainActivity activity, String words) {
        tap(activity, activity.findViewById(R.id.mNotificationIcon));
        RecyclerView rows = await(activity, NotificationsFragment.class).getView().findViewById(R.id.rv_notifications);
        await(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tv_description_notification).contains(words)) {
                tap(activity, rows.getChildAt(i).findViewById(R.id.ll_notifications));
                return;
            }
        }
        throw new AssertionError("no notification " + words);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static MainActivity settle(MainActivity activity) {
        await(() -> activity.progressBarContainer.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Clicks a view and lets the app's requests finish. */
    static void tap(MainActivity activity, View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        settle(activity);
    }

    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    static <T extends Fragment> T await(MainActivity activity, Class<T> type) {
        await(() -> type.isInstance(top(activity)) && top(activity).isResumed());
        settle(activity);
        return type.cast(top(activity));
    }

    /** Whether a shown view under root reads the text (a snackbar, for one). */
    static boolean shows(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(words)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
