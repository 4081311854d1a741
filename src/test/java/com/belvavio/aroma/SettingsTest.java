/*
 * Signs in a fresh user, opens Settings through the left drawer and works through its controls on
 * a single ActivityController. Turning notifications off updates the stored user and shows a
 * toast. A mismatched new password keeps the change-password dialog open. Arabic switches the
 * locale, the layout direction and the back icon, English switches them back, and My account opens
 * its fragment with a back icon. After each language tap the activity is read from the controller
 * again.
 */
package com.belvavio.aroma;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.dialog.ChangePasswordDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.MyAccountUserFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the left menu: notifications, language and My account.
 */
public class SettingsTest extends AromaTestBase {

    @Test
    public void settingsTurnNotificationsOffSwitchToArabicAndBackAndOpenMyAccount() {
        signedInUser("set" + System.nanoTime());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("userType", 1)).setup();
        MainActivity activity = controller.get();
        openSettings(activity);
        CheckBox notifications = activity.findViewById(R.id.notificationCheckBox);
        assertTrue(notifications.isChecked());
        // The checkbox starts checked; clicking it must end with the stored user's
        // getNotificationReceive at 0.
        notifications.performClick();
        BasePreferenceHelper preferences = new BasePreferenceHelper(activity);
        await(() -> preferences.getUser().getNotificationReceive() == 0);
        assertEquals(activity.getString(R.string.notification_settings_updated), ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.changePasswordView);
        ChangePasswordDialog dialog = (ChangePasswordDialog) activity.getSupportFragmentManager().findFragmentByTag("changePasswordDialog");
        dialog.getEdtOldPassword().setText("secret1");
        dialog.getEdtNewPassword().setText("secret22");
        // The confirmation differs from the new password by one character, so the dialog shows
        // passwords_do_not_match and stays open.
        dialog.getEdtConfirmPassword().setText("secret23");
        dialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        // The dialog is cancelled so it is out of the way before the language taps.
        dialog.getDialog().findViewById(R.id.iconCancel).performClick();

        tap(activity, R.id.txtArabic);
        // Re-read from the controller, so the checks below use the instance it now holds rather
        // than the earlier reference.
        activity = controller.get();
        assertEquals("ar", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        ImageView back = activity.getTitleBar().findViewById(R.id.mBackIcon);
        // In RTL the title bar's back icon must be created from backbtn_r.
        assertEquals(R.drawable.backbtn_r, shadowOf(back.getDrawable()).getCreatedFromResId());
        openSettings(activity);
        assertEquals("الإعدادات", ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
        // The selected language is drawn in appcolor.
        assertEquals(activity.getResources().getColor(R.color.appcolor), ((TextView) activity.findViewById(R.id.txtArabic)).getCurrentTextColor());
        // The notifications setting turned off earlier survives the language switch.
        assertFalse(((CheckBox) activity.findViewById(R.id.notificationCheckBox)).isChecked());

        tap(activity, R.id.txtEnglish);
        activity = controller.get();
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.getWindow().getDecorView().getLayoutDirection());
        openSettings(activity);
        tap(activity, R.id.myAccountView);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof MyAccountUserFragment);
        assertTrue(activity.getTitleBar().findViewById(R.id.mBackIcon).isShown());
    }

    private static void openSettings(MainActivity activity) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        // Lets the queued drawer click run, so the settings views exist before callers look them
        // up.
        idle();
    }
}
