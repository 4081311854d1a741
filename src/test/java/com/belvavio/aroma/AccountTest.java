/*
 * Drives account flows through the real activities under Robolectric: it types into views, taps
 * buttons, then polls with await until a network callback has changed the screen, the stored
 * preferences or the latest toast. Each test derives a fresh user name from System.nanoTime so
 * repeated runs do not collide on the server, and several set up their starting state with
 * signedInUser before opening a screen. Direct WebApiRequest calls through succeeds check effects
 * on the server that the UI does not show.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.activities.PostSplashChoiceActivity;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.dialog.ChangePasswordDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ForgotPasswordFragment;
import com.belvavio.aroma.fragments.SignInFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign up, sign in, phone verification, forgot password, change password and logout, each from the
 * start screen.
 */
public class AccountTest extends AromaTestBase {
    /**
     * Assertions read the stored user, token and flags through this helper on the test context.
     */
    private final BasePreferenceHelper preferences = new BasePreferenceHelper(context());

    @Test
    public void signUpWithDialCodeStoresTheUserAndOpensMain() {
        RegistrationActivity registration = signInScreen();
        tap(registration, R.id.mSignUpText);
        // nanoTime keeps the name, and the email built from it, distinct from users made by
        // earlier runs.
        String name = "signup" + System.nanoTime();
        type(registration, R.id.mUserName, name);
        // An address with no top-level domain, used first to trip the email check.
        type(registration, R.id.mUserEmail, name + "@example");
        type(registration, R.id.mUserMobile, "3001234567");
        type(registration, R.id.mPassword, "secret1");
        type(registration, R.id.mConfirmPassword, "secret1");
        ((CheckBox) registration.findViewById(R.id.chkboxtermcond)).setChecked(true);
        tap(registration, R.id.mMobileCodeView);
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the row whose label ends in (+92); the stored mobile number is later expected as
        // +92-3001234567.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().endsWith("(+92)")) {
                countries.performItemClick(null, i, i);
            }
        }
        // This submit fails validation on the email, so nothing is stored and no request is needed
        // before the asserts.
        tap(registration, R.id.mBtnSignUp);
        assertNotNull(((EditText) registration.findViewById(R.id.mUserEmail)).getError());
        assertNull(preferences.getUser());

        type(registration, R.id.mUserEmail, name + "@example.com");
        tap(registration, R.id.mBtnSignUp);
        Intent main = awaitStarted(registration);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(name, preferences.getUser().getUserName());
        assertEquals("+92-3001234567", preferences.getUser().getMobileNumber());
        // The stored token must equal the user's auth key returned by sign-up.
        assertEquals(preferences.getUser().getAuthKey(), preferences.getUserToken());
        assertEquals(1, preferences.getIntegerPrefrence("user_type"));
    }

    @Test
    public void signInByUserNameAfterAWrongPassword() {
        // The modulo keeps the numeric suffix to at most ten digits, for example 9999999999.
        String name = "in" + System.nanoTime() % 10000000000L;
        signedInUser(name);
        // Clears the login so the sign-in screen opens without a stored user.
        preferences.removeLoginPreference();
        RegistrationActivity registration = signInScreen();
        type(registration, R.id.mUserOrEmail, name + "@example.com");
        type(registration, R.id.mPassword, "wrong12");
        ((CheckBox) registration.findViewById(R.id.chkboxtermcond)).setChecked(true);
        tap(registration, R.id.mBtnLogin);
        // A wrong password starts no new screen, so the test waits for the loader dialog to close
        // instead.
        awaitLoaderHidden();
        assertEquals("Invalid email/user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(preferences.getUser());
        assertNull(shadowOf(registration).getNextStartedActivity());

        // The same account then signs in with its bare user name rather than its email.
        type(registration, R.id.mUserOrEmail, name);
        type(registration, R.id.mPassword, "secret1");
        tap(registration, R.id.mBtnLogin);
        Intent main = awaitStarted(registration);
        assertEquals(1, main.getIntExtra("userType", -1));
        assertEquals(name, preferences.getUser().getUserName());
        assertFalse(preferences.getUserToken().isEmpty());
        assertEquals("login", preferences.getLoginVisible("login_layout"));
    }

    @Test
    public void unverifiedUserVerifiesWithAResentCode() {
        String name = "verify" + System.nanoTime();
        // Registers through the API instead of the sign-up screen, then stores the returned user
        // and token as a login would.
        User user = call(cb -> WebApiRequest.getInstance(context(), false).registerUser(name, name + "@example.com",
                "+971-501234567", "", "", "secret1", "secret1", "android", "", cb));
        preferences.putUserToken(user.getAuthKey());
        preferences.putUser(user);
        preferences.setLoginStatus(true);
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                startScreenClick(R.id.ibPlaceOrder)).setup().get();
        TextView pin = registration.findViewById(R.id.mMobilePinCodeText);
        assertEquals("", pin.getText().toString());

        // A three-digit code is rejected with the enter_pin toast without awaiting anything.
        type(registration, R.id.mMobilePinCodeText, "123");
        tap(registration, R.id.mBtnSubmit);
        assertEquals(context().getString(R.string.enter_pin), ShadowToast.getTextOfLatestToast());
        tap(registration, R.id.mResendCode);
        awaitLoaderHidden();
        // Resending leaves the typed text in the field.
        assertEquals("123", pin.getText().toString());
        // The user types the new code that the backend sent (it answers the resend with it).
        type(registration, R.id.mMobilePinCodeText, preferences.getUser().getVerificationCode());
        tap(registration, R.id.mBtnSubmit);
        assertEquals(MainActivity.class.getName(), awaitStarted(registration).getComponent().getClassName());
        assertEquals(1, (int) preferences.getUser().getIsVerified());
    }

    @Test
    public void forgotPasswordAnswersARegisteredEmail() {
        String name = "forgot" + System.nanoTime();
        signedInUser(name);
        preferences.removeLoginPreference();
        RegistrationActivity registration = signInScreen();
        tap(registration, R.id.mForgotPasswordText);
        assertTrue(registration.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof ForgotPasswordFragment);
        type(registration, R.id.mUserEmail, name + "@example");
        tap(registration, R.id.mBtnSubmit);
        assertNotNull(((EditText) registration.findViewById(R.id.mUserEmail)).getError());

        type(registration, R.id.mUserEmail, name + "@example.com");
        tap(registration, R.id.mBtnSubmit);
        // Success swaps the forgot-password fragment back for sign-in; the test waits for that
        // swap before reading the toast.
        await(() -> registration.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SignInFragment);
        assertEquals("Password reset instructions have been sent to " + name + "@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordFromSettings() {
        String name = "change" + System.nanoTime();
        signedInUser(name);
        MainActivity main = mainScreen();
        // Drawer row 7 leads to the view holding changePasswordView.
        menuRow(main, 7);
        tap(main, R.id.changePasswordView);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("changePasswordDialog");
        Dialog window = dialog.getDialog();
        ((EditText) window.findViewById(R.id.edtOldPassword)).setText("secret1");
        ((EditText) window.findViewById(R.id.edtNewPassword)).setText("secret2");
        ((EditText) window.findViewById(R.id.edtConfirmPassword)).setText("secret3");
        window.findViewById(R.id.btnSubmit).performClick();
        // Mismatched new and confirm passwords stop at the passwords_do_not_match toast.
        assertEquals(context().getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());

        ((EditText) window.findViewById(R.id.edtConfirmPassword)).setText("secret2");
        window.findViewById(R.id.btnSubmit).performClick();
        await(() -> context().getString(R.string.passwords_change_success).equals(ShadowToast.getTextOfLatestToast()));
        // After success the dialog is removed and its static view field cleared.
        assertFalse(dialog.isAdded());
        assertNull(ChangePasswordDialog.view);
        // Confirms on the server that the new password now signs in.
        assertTrue(succeeds(cb -> WebApiRequest.getInstance(context(), false).LoginUser(name + "@example.com", "secret2", "android", "", cb)));
    }

    @Test
    public void logoutAfterConfirmation() {
        String token = signedInUser("logout" + System.nanoTime()).getAuthKey();
        MainActivity main = mainScreen();
        menuRow(main, 8);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.are_you_sure_logout),
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the confirmation leaves the stored token untouched.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(token, preferences.getUserToken());

        menuRow(main, 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirmation so the navigation and preference
        // clearing happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PostSplashChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(preferences.getUser());
        assertEquals("", preferences.getUserToken());
        // Puts the old token back and waits until the server refuses it, showing logout ended that
        // session on the server.
        preferences.putUserToken(token);
        await(() -> !succeeds(cb -> WebApiRequest.getInstance(context(), false).userProfile(cb)));
    }

    /** The sign-in screen a new user reaches from the start screen's "add service". */
    private static RegistrationActivity signInScreen() {
        return Robolectric.buildActivity(RegistrationActivity.class, startScreenClick(R.id.ibAddService)).setup().get();
    }

    /** MainActivity as the stored user enters it from the start screen's "place order". */
    private static MainActivity mainScreen() {
        return Robolectric.buildActivity(MainActivity.class, startScreenClick(R.id.ibPlaceOrder)).setup().get();
    }

    private static void type(Activity activity, int view, String text) {
        ((TextView) activity.findViewById(view)).setText(text);
    }

    /**
     * Clicks a drawer row by building that row's view from the adapter, then drains the main
     * looper so work posted by the click runs.
     */
    private static void menuRow(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.left_drawer);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent awaitStarted(Activity activity) {
        // Polls until an intent was started, then consumes it, so a later call waits for the next
        // one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void awaitLoaderHidden() {
        // Treats the latest dialog as the request loader and waits until it is no longer showing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean succeeds(Consumer<WebApiRequest.APIRequestDataCallBack> request) {
        // Written from the callback thread and polled by await, so it holds null until any of the
        // three callbacks fires; no network counts as failure.
        AtomicReference<Boolean> answer = new AtomicReference<>();
        request.accept(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                answer.set(true);
            }

            @Override
            public void onError() {
                answer.set(false);
            }

            @Override
            public void onNoNetwork() {
                answer.set(false);
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }
}
