package com.belvavio.aroma;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import aroma.backend.AromaBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the replacement backend from stubs/, started once on a loopback port, with
 * the app pointed at it through the aroma.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AromaTestBase {
    protected static AromaBackend backend;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife re-enables clicks from a runnable posted to the looper; a test that ends before it runs
        // would leave every @OnClick of the next test disabled.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (backend == null) {
            backend = AromaBackend.start(0);
        }
        System.setProperty("aroma.base_url", backend.getBaseUrl());
    }

    /** Lets the app's requests still under way answer here, so that none lands in the next test. */
    @After
    public void settle() throws Exception {
        java.lang.reflect.Field client = WebApiRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        do {
            await(() -> dispatcher.runningCallsCount() == 0);
        } while (dispatcher.runningCallsCount() > 0);
    }

    /** Lets the main looper run the backend's answers until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the work posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view after the screen settled; ButterKnife's click listeners take the next click only after the looper ran. */
    protected static void tap(android.app.Activity activity, int view) {
        idle();
        activity.findViewById(view).performClick();
        idle();
    }

    /** Clicks a button of a fresh start screen and returns the activity it starts. */
    protected static android.content.Intent startScreenClick(int button) {
        android.app.Activity start = org.robolectric.Robolectric.buildActivity(
                com.belvavio.aroma.activities.PostSplashChoiceActivity.class).setup().get();
        tap(start, button);
        return shadowOf(start).getNextStartedActivity();
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs up and verifies a new user through the app's web layer, and stores the session the way
     * SignInFragment does: token, user, login status and user_type 1. Password "secret1".
     */
    protected static User signedInUser(String name) {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        User registered = call(cb -> WebApiRequest.getInstance(context(), false).registerUser(name, name + "@example.com",
                "92-3001234567", "31.5", "74.3", "secret1", "secret1", "android", "", cb));
        preferences.putUserToken(registered.getAuthKey());
        User user = call(cb -> WebApiRequest.getInstance(context(), false).userVerify(registered.getVerificationCode(), cb));
        preferences.putUserToken(user.getAuthKey());
        preferences.putUser(user);
        preferences.setLoginStatus(true);
        preferences.setIntegerPrefrence("user_type", 1);
        return user;
    }

    /** Runs one web call and returns its result as a User, failing the test on an error answer. */
    protected static User call(Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        return (User) JsonHelpers.convertToModelClass(web(request), User.class);
    }

    /** Runs one web call and returns its result, failing the test on an error answer. */
    protected static JsonElement web(Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        Answer answer = new Answer();
        request.accept(answer);
        return answer.get();
    }

    /** The same for a call whose answer is a list. */
    protected static JsonArray list(Consumer<WebApiRequest.APIArrayRequestDataCallBack> request) {
        Answer answer = new Answer();
        request.accept(answer);
        return (JsonArray) answer.get();
    }

    /** Keeps what a web call answers: its result, or the words "error" or "no network". */
    private static class Answer implements WebApiRequest.APIRequestDataCallBack, WebApiRequest.APIArrayRequestDataCallBack {
        private final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(Api_Response response) {
            value.set(response.getResult());
        }

        @Override
        public void onSuccess(Api_Array_Response response) {
            value.set(response.getResult());
        }

        @Override
        public void onError() {
            value.set("error");
        }

        @Override
        public void onNoNetwork() {
            value.set("no network");
        }

        JsonElement get() {
            await(() -> value.get() != null);
            assertTrue("web call failed: " + value.get(), value.get() instanceof JsonElement);
            return (JsonElement) value.get();
        }
    }
}
