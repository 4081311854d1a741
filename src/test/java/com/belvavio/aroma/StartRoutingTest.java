/*
 * Checks where the start screen's two buttons send the user, depending on what
 * BasePreferenceHelper holds: no user, a registered but unverified user, or a verified signed-in
 * user. It also walks a guest from the start screen through the guest alert to the sign-in screen
 * and back into MainActivity. The first test changes the stored state step by step in one run, so
 * each section relies on the state the one before it left. shown starts the routed activity and
 * returns the fragment placed in main_frame.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.PhoneVerificationFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
import com.belvavio.aroma.fragments.SignInFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen's two buttons, routed by the stored user (none, unverified, verified), and the
 * guest's way in.
 */
public class StartRoutingTest extends AromaTestBase {

    @Test
    public void storedUserChoosesTheNextScreen() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        // A Wi-Fi-only tablet: connected over Wi-Fi, with no mobile data network at all.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The mobile entry is set to null rather than to a disconnected NetworkInfo, so code
        // asking for the mobile network gets no object at all.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no stored user, Add service asks for extra user 2 and opens RegistrationActivity on
        // the sign-in form.
        Intent next = startScreenClick(R.id.ibAddService);
        assertEquals(2, next.getIntExtra("user", -1));
        assertTrue(shown(RegistrationActivity.class, next) instanceof SignInFragment);

        String name = "unverified" + System.nanoTime();
        // The user is registered through WebApiRequest, passing the same value as password and
        // confirmation; call gives back the User that the callback receives.
        User unverified = call(cb -> WebApiRequest.getInstance(context(), false).registerUser(name, name + "@example.com",
                "+971-501234567", "", "", "secret1", "secret1", "android", "", cb));
        // Token, user and login status are all stored, so the start screen sees a logged-in
        // account that is not verified yet. The click then asks for user 0 and the phone
        // verification form.
        preferences.putUserToken(unverified.getAuthKey());
        preferences.putUser(unverified);
        preferences.setLoginStatus(true);
        next = startScreenClick(R.id.ibAddService);
        assertEquals(0, next.getIntExtra("user", -1));
        assertTrue(shown(RegistrationActivity.class, next) instanceof PhoneVerificationFragment);

        // signedInUser replaces the stored user: Place order now goes straight to MainActivity
        // with userType 1, and Add service opens SelectServiceFragment there.
        signedInUser("verified" + System.nanoTime());
        next = startScreenClick(R.id.ibPlaceOrder);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("userType", -1));
        assertTrue(shown(MainActivity.class, startScreenClick(R.id.ibAddService)) instanceof SelectServiceFragment);
    }

    @Test
    public void guestEntersFromStartOrSignInAndMeetsTheGuestAlert() {
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        // Nothing is stored, so Place order enters as a guest, with the toast, userType 0 in the
        // Intent and user_type 0 in preferences.
        Intent next = startScreenClick(R.id.ibPlaceOrder);
        assertEquals(context().getString(R.string.login_guest), ShadowToast.getTextOfLatestToast());
        assertEquals(0, next.getIntExtra("userType", -1));
        assertEquals(0, preferences.getIntegerPrefrence("user_type"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A guest who taps Add service inside MainActivity gets the fragment tagged
        // SubmitItemAlertDialog, and its text view holds the guest message.
        tap(main, R.id.ibAddService);
        Fragment alert = main.getSupportFragmentManager().findFragmentByTag("SubmitItemAlertDialog");
        assertEquals(context().getString(R.string.guest_prevent_message),
                ((TextView) alert.getView().findViewById(R.id.tvSpecialRequest)).getText().toString());
        // Submitting the alert sends the guest to sign-in with guestLogin set to true.
        alert.getView().findViewById(R.id.btnSubmit).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertTrue(signIn.getBooleanExtra("guestLogin", false));

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, signIn).setup().get();
        // The guest button follows the same terms rule as the social buttons: while the box is
        // unchecked it shows the toast and starts nothing.
        tap(registration, R.id.mBtnLoginAsGuest);
        assertEquals(context().getString(R.string.terms_conditions_must_be_checked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());
        ((CheckBox) registration.findViewById(R.id.chkboxtermcond)).setChecked(true);
        // Once the box is ticked, it starts MainActivity as a guest again and finishes the
        // registration screen, so Back does not return to it.
        tap(registration, R.id.mBtnLoginAsGuest);
        next = shadowOf(registration).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("userType", -1));
        assertEquals(0, preferences.getIntegerPrefrence("user_type"));
        assertTrue(registration.isFinishing());
    }

    /** Starts the activity the intent names (of the given type) and returns the fragment in its main frame. */
    private static Fragment shown(Class<? extends AppCompatActivity> type, Intent intent) {
        // Fails first if routing picked another activity, so the fragment is never looked up on
        // the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling commits fragment transactions posted during setup; without it findFragmentById
        // could still find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }
}
