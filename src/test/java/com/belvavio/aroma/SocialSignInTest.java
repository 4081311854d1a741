/*
 * Drives the Google and Facebook buttons on the sign-in screen under Robolectric and hands a
 * made-up account back through receiveResult on the Intent the screen started. It then checks what
 * the app wrote to BasePreferenceHelper. Both tests reach the screen through signInScreen, which
 * clicks "add service" on PostSplashChoiceActivity and builds RegistrationActivity from the Intent
 * that click queued. Each account name carries System.nanoTime, so a name stored by an earlier run
 * does not match the assertions.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.belvavio.aroma.activities.PostSplashChoiceActivity;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.SettingsFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google and Facebook sign-in from the sign-in screen, with the account the run supplies in the
 * result Intent of the sign-in stand-ins.
 */
public class SocialSignInTest extends AromaTestBase {

    @Test
    public void googleSignInNeedsTermsAndSignsTheAccountIn() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        ActivityController<RegistrationActivity> screen = signInScreen();
        RegistrationActivity registration = screen.get();
        // With the terms box still unchecked, the click must only show the terms toast and queue
        // no activity, which the null check right after confirms.
        tap(registration, R.id.btnGm);
        assertEquals(context().getString(R.string.terms_conditions_must_be_checked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());

        ((CheckBox) registration.findViewById(R.id.chkboxtermcond)).setChecked(true);
        tap(registration, R.id.btnGm);
        // This Intent is kept because receiveResult pairs the made-up result with this exact
        // request.
        Intent signIn = shadowOf(registration).getNextStartedActivity();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.getAction());
        // The screen is paused, stopped and started as if the sign-in screen had covered it, and
        // idling the looper runs any posted work. The check below then shows that the ticked box
        // survives the round trip.
        screen.pause().stop().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) registration.findViewById(R.id.chkboxtermcond)).isChecked());
        String name = "google" + System.nanoTime();
        // The id and display_name extras both hold the same name, so the user-name check below
        // does not tell which of the two the app used.
        shadowOf(registration).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", name)
                .putExtra("id_token", "token-" + name).putExtra("display_name", name).putExtra("email", name + "@example.com"));
        // The result is delivered before the resume, the order Android uses when a started
        // activity returns.
        screen.resume();
        Intent main = awaitStarted(registration);
        // A signed-in account gets userType 1, while the guest path in StartRoutingTest expects 0.
        assertEquals(1, main.getIntExtra("userType", -1));
        assertEquals(name, preferences.getUser().getUserName());
        // The provider is stored as a plain string: "google" here and "facebook" in the next test.
        assertEquals("google", preferences.getStringPrefrence("social_login"));
        assertTrue(preferences.getBooleanPrefrence("isSocialLogin"));
    }

    @Test
    public void facebookSignInWithoutEmailHidesChangePassword() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        RegistrationActivity registration = signInScreen().get();
        ((CheckBox) registration.findViewById(R.id.chkboxtermcond)).setChecked(true);
        // Terms are ticked first, so the Facebook button goes straight to LoginManager's login
        // Intent.
        tap(registration, R.id.btnFb);
        Intent login = shadowOf(registration).getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        String first = "fb" + System.nanoTime();
        // The result has no email extra, and the settings screen below is expected to hide the
        // change-password row for that account.
        shadowOf(registration).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-" + first)
                .putExtra("id", first).putExtra("first_name", first).putExtra("last_name", "Doe"));
        // MainActivity is built from the Intent the registration screen started, so it gets the
        // extras the app put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(registration)).setup().get();
        // The stored name joins first_name and last_name with one space, for example "fb123" and
        // "Doe" give "fb123 Doe".
        assertEquals(first + " Doe", preferences.getUser().getUserName());
        assertEquals("facebook", preferences.getStringPrefrence("social_login"));

        main.openFragment(new SettingsFragment(), true, true);
        // Idling commits the fragment transaction, so changePasswordView exists when it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.changePasswordView).getVisibility());
    }

    /** The sign-in screen a new user reaches from the start screen's "add service". */
    private static ActivityController<RegistrationActivity> signInScreen() {
        // setup takes the start screen through create, start and resume before the button is
        // clicked.
        Activity start = Robolectric.buildActivity(PostSplashChoiceActivity.class).setup().get();
        tap(start, R.id.ibAddService);
        // The controller is returned already set up: callers use get for the activity, and the
        // Google test keeps the controller to drive the lifecycle.
        return Robolectric.buildActivity(RegistrationActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** Clicks a view; ButterKnife's click listeners take the next click only after the looper ran. */
    private static Intent awaitStarted(Activity activity) {
        // Polls with peek, which leaves the queued start in place, and then pops it with get. The
        // app may start MainActivity after posted work rather than during the call that delivered
        // the result.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
