package com.belvavio.aroma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvavio.aroma.activities.PostSplashChoiceActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.belvavio.aroma.models.ServiceProviderItemModalWrapper;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the provider job tests: a user with a completed profile (and services) set up
 * through the app's web layer, the app started from its launcher, image picking and screen reads.
 */
public abstract class ProviderTestBase extends AromaTestBase {

    /** Lets the app's requests still in flight answer here, so that none lands in the next test. */
    /** A signed-in user whose profile is complete (profile_update 1), as EditProfile leaves it. */
    protected static User profiledUser(String name) {
        signedInUser(name);
        call(cb -> WebApiRequest.getInstance(context(), false).profileUpdate(null, "Pakistan", "Pakistani",
                "12 Mall Road, Lahore", "30", "Male", "92-3001234567", name, "31.5", "74.3", "1", "", null, null,
                null, null, null, null, null, "1", "android", cb));
        return stored();
    }

    /** A service of the given category, with one image, created through the web layer for the stored user. */
    protected static ServiceProviderObject service(int categoryId, String name) throws IOException {
        ArrayList<String> images = new ArrayList<>();
        images.add(imageFile().getPath());
        JsonElement response = web(cb -> WebApiRequest.getInstance(context(), false).postService("0", name, "" + categoryId,
                "92-3001234567", "12 Mall Road, Lahore", "Home made", "74.3", "31.5", "", "", "1", "1", "", "", "",
                "9:0", "17:0", images, "", 0, cb));
        stored();
        return (ServiceProviderObject) JsonHelpers.convertToModelClass(response, ServiceProviderObject.class);
    }

    /** An item with one image, one price and the given allergen ids, submitted through the web layer for the stored user's service. */
    protected static ServiceProviderItemInfo item(ServiceProviderObject service, int subCategoryId, String name, String type, float amount,
            String allergens) throws IOException {
        ArrayList<String> images = new ArrayList<>();
        images.add(imageFile().getPath());
        ArrayList<Price> prices = new ArrayList<>();
        Price price = new Price();
        price.setType(type);
        price.setPrice(amount);
        prices.add(price);
        JsonElement response = web(cb -> WebApiRequest.getInstance(context(), false).postServiceProviderItem("" + service.getId(),
                name, "" + subCategoryId, allergens, "Fresh", "", prices, images, "", cb));
        stored();
        return ((ServiceProviderItemWrapper) JsonHelpers.convertToModelClass(response, ServiceProviderItemWrapper.class))
                .getServiceProviderItemInfo();
    }

    /**
     * A new customer orders the item through the web layer (cart, then order); the provider's
     * session is stored again afterwards. Returns the order id; the customer is kept in customer.
     */
    protected static int order(User provider, ServiceProviderObject service, ServiceProviderItemInfo item, String type) {
        customer = signedInUser("buyer" + System.nanoTime());
        web(cb -> WebApiRequest.getInstance(context(), false).addCart("" + item.getId(), 2, "" + 2 * item.getPrice().get(0).getPrice(),
                "", "", "", "", "", item.getPrice().get(0).getType(), cb));
        JsonElement response = web(cb -> WebApiRequest.getInstance(context(), false).createOrder("Delivery", "Cash on delivery",
                "92-3009876543", "7 Canal View, Lahore", "", type, "", service.getId(), "74.3", "31.5", cb));
        new BasePreferenceHelper(context()).putUserToken(provider.getAuthKey());
        stored();
        return ((OrderModelInfoObject) JsonHelpers.convertToModelClass(response, OrderModelInfoObject.class)).getId();
    }

    protected static User customer;

    protected static File imageFile() throws IOException {
        File image = new File(context().getFilesDir(), "image" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        return image;
    }

    /** Stores the user and item counts from the backend, as sign-in and the service screen do. */
    protected static User stored() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        User user = call(cb -> WebApiRequest.getInstance(context(), false).userProfile(cb));
        preferences.putUser(user);
        preferences.setUserItemCount((UserItemsCount) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).GetAllItemsCount(cb)), UserItemsCount.class));
        return user;
    }

    /** Starts the launcher, waits for it to store the categories, taps one of its two buttons and waits for the app's loader. */
    protected static MainActivity startApp(int button) {
        Activity start = Robolectric.buildActivity(PostSplashChoiceActivity.class).setup().get();
        await(() -> new BasePreferenceHelper(start).getAllCategories() != null);
        start.findViewById(button).performClick();
        Intent main = shadowOf(start).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        await(() -> activity.progressBarContainer.getVisibility() != View.VISIBLE);
        return activity;
    }

    protected static Fragment top(MainActivity activity) {
        await(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    protected static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the upload button, picks "gallery" and answers the picker with a new image file. */
    protected static void pickImage(MainActivity activity, int uploadButton) throws IOException {
        tap(activity, uploadButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File image = imageFile();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> true);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog on screen, or "" when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    protected static String string(int id) {
        return context().getString(id);
    }

    protected static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected static View serviceRow(MainActivity activity, String name) {
        await(() -> true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvProviderName)).getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    protected static List<ServiceProviderItemInfo> items(ServiceProviderObject service) {
        ServiceProviderItemModalWrapper page = (ServiceProviderItemModalWrapper) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).getServiceProvidersAllItems(service.getId(), "", "", "", "",
                        "", 10, 1, cb)), ServiceProviderItemModalWrapper.class);
        List<ServiceProviderItemInfo> list = new ArrayList<>();
        page.getItem().forEach(wrapper -> list.add(wrapper.getServiceProviderItemInfo()));
        return list;
    }

    protected static String prices(ServiceProviderItemInfo item) {
        List<String> list = new ArrayList<>();
        for (Price price : item.getPrice()) {
            list.add(price.getType() + " " + price.getPrice());
        }
        return list.toString();
    }

    /** The allergen grid's check box with the given name. */
    protected static CheckBox allergenBox(MainActivity activity, String name) {
        ViewGroup grid = activity.findViewById(R.id.rvAllergens);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cbAllergens);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no allergen " + name);
    }
}
