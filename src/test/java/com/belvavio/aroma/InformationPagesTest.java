/*
 * Walks each way to the About text and the terms and conditions. As a guest, the test goes from
 * the post-splash choice into MainActivity and then the registration screens; as a signed-in user,
 * it goes through the left drawer's account screens and the service form. The drawer is driven by
 * clicking list rows by position, and each page is found as the fragment in main_frame. Server
 * text is awaited by prefix. latestDialogText answers an empty string until a dialog with a
 * message exists, so it can be polled before the dialog is shown.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.activities.PostSplashChoiceActivity;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AboutFragment;
import com.belvavio.aroma.fragments.MyServiceFragment;
import com.belvavio.aroma.fragments.SignUpFragment;
import com.belvavio.aroma.fragments.TermsAndConditionsHomeFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.webhelpers.WebApiRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About and the terms and conditions, from every place that shows them.
 */
public class InformationPagesTest extends AromaTestBase {

    /**
     * These are the opening words of the served About and terms texts. Checks compare by prefix,
     * so the rest of each text can change.
     */
    private static final String ABOUT = "Aroma connects neighbours";
    private static final String TERMS = "By using Aroma you agree";

    @Test
    public void guestReadsAboutAndTheTermsOfSignInAndSignUp() {
        PostSplashChoiceActivity start = Robolectric.buildActivity(PostSplashChoiceActivity.class).setup().get();
        tap(start, R.id.ibPlaceOrder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // For a guest, drawer row 7 shows the guest prevention dialog instead of opening its
        // screen.
        menu(activity, 7);
        assertEquals(activity.getString(R.string.guest_prevent_message), dialogText(R.id.tvSpecialRequest));
        menu(activity, 5);
        assertTrue(page(activity) instanceof AboutFragment);
        await(() -> text(activity, R.id.txtTerms).startsWith(ABOUT));

        // Row 8 starts RegistrationActivity, which is then built from the started intent.
        menu(activity, 8);
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        tap(registration, R.id.mBtnLoginAsGuest);
        // Logging in as a guest with the terms box unchecked is refused with a toast.
        assertEquals(registration.getString(R.string.terms_conditions_must_be_checked), ShadowToast.getTextOfLatestToast());
        tap(registration, R.id.termsAndConditionText);
        await(() -> latestDialogText().startsWith(TERMS));
        // The first terms dialog is dismissed, so the next await can only pass on a dialog opened
        // from the sign-up form.
        ShadowDialog.getLatestDialog().dismiss();
        tap(registration, R.id.mSignUpText);
        assertTrue(page(registration) instanceof SignUpFragment);
        tap(registration, R.id.termsAndConditionText);
        await(() -> latestDialogText().startsWith(TERMS) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userReadsTheTermsFromBothAccountScreensAndTheServiceForm() {
        signedInUser("terms" + System.nanoTime());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("userType", 1)).setup().get();
        // The empty listener only starts the count load. The test then waits until preferences
        // hold the user item count before touching the drawer.
        activity.getAllItemsCount(new CallListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        await(() -> new BasePreferenceHelper(activity).getUserItemCount() != null);
        menu(activity, 7);
        tap(activity, R.id.myAccountView);
        tap(activity, R.id.mTermsCondtition);
        assertTrue(page(activity) instanceof TermsAndConditionsHomeFragment);
        await(() -> text(activity, R.id.txtTerms).startsWith(TERMS));

        menu(activity, 2);
        tap(activity, R.id.mTermsCondtition);
        assertTrue(page(activity) instanceof TermsAndConditionsHomeFragment);
        await(() -> text(activity, R.id.txtTerms).startsWith(TERMS));

        // Row 1 first meets an incomplete profile and shows the complete-profile dialog. After the
        // profile update is stored with putUser, the same row opens the screen holding
        // tvFoodItems.
        menu(activity, 1);
        assertEquals(activity.getString(R.string.kindly_complete_profile), dialogText(R.id.tvSpecialRequest));
        BasePreferenceHelper preferences = new BasePreferenceHelper(activity);
        preferences.putUser(call(cb -> WebApiRequest.getInstance(activity, false).profileUpdate(null, "Jordan", "Jordanian",
                "Rainbow St", "30", "Male", "962-791234567", null, "31.9", "35.9", null, null, null, null, null, null,
                null, null, null, "1", "android", cb)));
        menu(activity, 1);
        tap(activity, R.id.tvFoodItems);
        assertTrue(page(activity) instanceof MyServiceFragment);
        tap(activity, R.id.tvTermsCond);
        await(() -> latestDialogText().startsWith(TERMS));
    }


    /**
     * Idles before the click so the activity's pending work is done, and after it so the resulting
     * fragment change has run. The row is passed as both position and id.
     */
    private static void menu(MainActivity activity, int row) {
        idle();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
        idle();
    }

    private static android.support.v4.app.Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
