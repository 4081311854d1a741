package com.belvavio.aroma;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.belvavio.aroma.activities.PostSplashChoiceActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

    /** A signed-in user whose profile is complete (profile_update 1), as EditProfile leaves it. */
    protected static User profiledUser(String name) {
        signedInUser(name);
        User user = call(cb -> WebApiRequest.getInstance(context(), false).profileUpdate(null, "Pakistan", "Pakistani",
                "12 Mall Road, Lahore", "30", "Male", "92-3001234567", name, "31.5", "74.3", "1", "", null, null,
                null, null, null, null, null, "1", "android", cb));
        return stored();
    }

    /** A service of the given category created through the web layer for the stored user. */
    protected static ServiceProviderObject service(int categoryId, String name) {
        Api_Response response = web(cb -> WebApiRequest.getInstance(context(), false).postService("0", name, "" + categoryId,
                "92-3001234567", "12 Mall Road, Lahore", "Home made", "74.3", "31.5", "", "", "1", "1", "", "", "",
                "9:0", "17:0", new ArrayList<String>(), "", 0, cb));
        stored();
        return (ServiceProviderObject) JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderObject.class);
    }

    /** Stores the user and item counts from the backend, as sign-in and the service screen do. */
    protected static User stored() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        User user = call(cb -> WebApiRequest.getInstance(context(), false).userProfile(cb));
        preferences.putUser(user);
        preferences.setUserItemCount((UserItemsCount) JsonHelpers.convertToModelClass(
                web(cb -> WebApiRequest.getInstance(context(), false).GetAllItemsCount(cb)).getResult(), UserItemsCount.class));
        return user;
    }

    /** Runs one web call and returns its answer, failing the test on an error answer. */
    protected static Api_Response web(Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                answer.set(response);
            }

            @Override
            public void onError() {
                answer.set("error");
            }

            @Override
            public void onNoNetwork() {
                answer.set("no network");
            }
        });
        await(() -> answer.get() != null);
        assertTrue("web call failed: " + answer.get(), answer.get() instanceof Api_Response);
        return (Api_Response) answer.get();
    }

    /** Starts the launcher, waits for it to store the categories and taps one of its two buttons. */
    protected static MainActivity startApp(int button) {
        Activity start = Robolectric.buildActivity(PostSplashChoiceActivity.class).setup().get();
        await(() -> new BasePreferenceHelper(start).getAllCategories() != null);
        start.findViewById(button).performClick();
        Intent main = shadowOf(start).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        await(() -> true);
        return activity;
    }

    protected static Fragment top(MainActivity activity) {
        await(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    protected static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        await(() -> true);
    }

    protected static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the upload button, picks "gallery" and answers the picker with a new image file. */
    protected static void pickImage(MainActivity activity, int uploadButton) throws IOException {
        click(activity, uploadButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File image = new File(activity.getFilesDir(), "item" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> true);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return context().getString(id);
    }

    protected static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
