/*
 * Drives the profile screens end to end under Robolectric: a newly signed-in user opens the
 * profile from the left drawer, switches to the edit screen with the title bar's edit icon, fills
 * every field through its dialogs, pickers and activity results, and saves with the tick icon.
 * Each save is checked twice, against the user read back from BasePreferenceHelper and against the
 * profile screen the app returns to. The private helpers answer the dialogs and results the edit
 * screen opens, idling so each next step sees the settled UI. The Arabic test restores the
 * language and the default locale in a finally block.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.EditProfileFragment;
import com.belvavio.aroma.fragments.ProfileFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.models.User;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile from the left menu, and editing every field of it through EditProfileFragment.
 */
public class ProfileTest extends AromaTestBase {

    @Test
    public void menuProfileShowsUserEditSavesEveryFieldAndProfileAddressCannotBeDeleted() throws Exception {
        // The nanoTime suffix gives each run a user name of its own, and the profile screen is
        // expected to show exactly that name.
        String name = "prof" + System.nanoTime();
        signedInUser(name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("userType", 1)).setup().get();
        ListView menu = activity.findViewById(R.id.left_drawer);
        // Drawer position 3 is expected to open the profile screen; idle lets it settle before its
        // fields are read.
        menu.performItemClick(null, 3, 3);
        idle();
        assertEquals(name, text(activity, R.id.mUserName));
        assertEquals("92-3001234567", text(activity, R.id.mPhoneNumber));
        // A new profile shows "--" for its country, and the first tick on the edit screen is
        // refused with the select_country toast.
        assertEquals("--", text(activity, R.id.mCountry));

        activity.getTitleBar().findViewById(R.id.mEditIcon).performClick();
        idle();
        assertTrue(top(activity) instanceof EditProfileFragment);
        // The edit screen splits the stored "92-3001234567" at the dash into code and number; once
        // tvCountryCode is set to the UAE entry below, the number is saved as "+971-3001234567".
        assertEquals("92", text(activity, R.id.tvCountryCode));
        assertEquals("3001234567", text(activity, R.id.etMobileNumber));
        activity.getTitleBar().findViewById(R.id.mTickIcon).performClick();
        assertEquals(activity.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());

        // Country and dialing code come from list dialogs answered by label through pickItem, so
        // the order of the entries in each list does not affect the test.
        tap(activity, R.id.mCountry);
        pickItem("Jordan");
        tap(activity, R.id.tvCountryCode);
        pickItem("United Arab Emirates (+971)");
        // Unlike the other lists, the nationality choice is only applied after the row click when
        // the dialog's positive button is pressed.
        tap(activity, R.id.mNationality);
        idle();
        AlertDialog nationality = (AlertDialog) ShadowDialog.getLatestDialog();
        nationality.getListView().performItemClick(null, indexOf(nationality.getListView(), "Egypt"), 0);
        nationality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The picked address ends with a space, and the assertions below expect it saved without
        // that space, as "Marina Walk, Dubai", both as the user's address and as the default
        // address area.
        pickPlace(activity, "Marina Walk, Dubai ");
        ((EditText) activity.findViewById(R.id.mUserName)).setText("Rita Renamed");
        ((Spinner) activity.findViewById(R.id.spinnerGender)).setSelection(2);

        // Ages follow from the current year: January 1 of year minus 11 gives age 11, below the
        // minimum, so the toast shows and tvAgeChanger stays empty; January 1 of year minus 30
        // gives 30 whatever today's date is, because that birthday has already passed this year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        pickBirthYear(activity, year - 11);
        assertEquals(activity.getString(R.string.minimum_age_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.tvAgeChanger));
        pickBirthYear(activity, year - 30);
        assertEquals("30", text(activity, R.id.tvAgeChanger));

        // An 8x8 PNG written to the cache dir is returned as the gallery result, and Uri.fromFile
        // points the edit screen at it on disk.
        File photo = new File(activity.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Choosing the gallery entry must start an ACTION_GET_CONTENT intent for a result;
        // receiveResult then delivers the file URI as a picked image.
        tap(activity, R.id.imgProfile);
        pickItem(activity.getString(R.string.choose_from_gallery));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        activity.getTitleBar().findViewById(R.id.mTickIcon).performClick();
        // The save completes asynchronously, so the test waits until the profile fragment is back
        // on top instead of idling once.
        await(() -> top(activity) instanceof ProfileFragment);
        User user = new BasePreferenceHelper(activity).getUser();
        assertEquals("Rita Renamed", user.getUserName());
        assertEquals("Rita Renamed", text(activity, R.id.mUserName));
        assertEquals("Jordan", user.getCountry());
        assertEquals("Egypt", user.getNationality());
        assertEquals("+971-3001234567", user.getMobileNumber());
        assertEquals("Marina Walk, Dubai", user.getAddress());
        assertEquals("Female", user.getGender());
        // The age comes back as a number string and is truncated, so "30" and "30.0" both pass.
        assertEquals(30, (int) Float.parseFloat(user.getAge()));
        assertEquals(1, (int) user.getProfile_update());
        assertTrue(user.getImage().contains("/uploads/"));
        // Saving the profile address is expected to keep exactly one address, marked default, with
        // the same area.
        List<Address> addresses = user.getAddresses();
        assertEquals(1, addresses.size());
        assertEquals("Marina Walk, Dubai", addresses.get(0).getArea());
        assertEquals(1, addresses.get(0).getIsDefault());
        assertEquals("Jordan", text(activity, R.id.mCountry));
        assertEquals("Egypt", text(activity, R.id.mNationality));
        assertEquals("30", text(activity, R.id.mBirthDate));

        // A second edit changes only the address; the count staying at 1 shows the profile address
        // is replaced in place, not added again.
        activity.getTitleBar().findViewById(R.id.mEditIcon).performClick();
        pickPlace(activity, "Palm Jumeirah");
        activity.getTitleBar().findViewById(R.id.mTickIcon).performClick();
        await(() -> top(activity) instanceof ProfileFragment);
        user = new BasePreferenceHelper(activity).getUser();
        assertEquals("Palm Jumeirah", user.getAddress());
        assertEquals(1, user.getAddresses().size());
        assertEquals("Palm Jumeirah", user.getAddresses().get(0).getArea());

        // Drawer position 7, then the account and saved-address entries, lead to the address list
        // whose single row is the profile address.
        menu.performItemClick(null, 7, 7);
        tap(activity, R.id.myAccountView);
        tap(activity, R.id.mSavedAddress);
        RecyclerView list = activity.findViewById(R.id.rvAddress);
        // Measuring and laying out the list by hand at 480x800 makes sure row 0 has a bound view
        // holder whose delete button can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibAddressDelete).performClick();
        // Deleting the profile's own address is refused with the cannot_delete_profile_address
        // toast.
        assertEquals(activity.getString(R.string.cannot_delete_profile_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underArabicTheTickSendsTheGenderInEnglish() {
        signedInUser("ar" + System.nanoTime());
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        // The profile is completed directly through profileUpdate with gender "Male" and the
        // result is stored, so the edit screen opens with that gender preselected.
        preferences.putUser(call(cb -> com.belvavio.aroma.webhelpers.WebApiRequest.getInstance(context(), false).profileUpdate(null, "Jordan",
                "Egypt", "Marina Walk", "30", "Male", null, null, "25.08", "55.14", null, null, null, null, null, null, null, null, null,
                "1", "android", cb)));
        // Arabic is set in preferences before the activity is built; the finally block puts back
        // "en" and the JVM-wide default locale so later tests do not run under Arabic.
        preferences.setLanguageStatus("ar");
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(context(), MainActivity.class).putExtra("userType", 1)).setup().get();
            ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
            idle();
            activity.getTitleBar().findViewById(R.id.mEditIcon).performClick();
            idle();
            Spinner gender = activity.findViewById(R.id.spinnerGender);
            // Position 1 is the stored "Male"; after selecting position 2, the saved gender must
            // be the English "Female" even with Arabic set.
            assertEquals(1, gender.getSelectedItemPosition());
            gender.setSelection(2);
            activity.getTitleBar().findViewById(R.id.mTickIcon).performClick();
            await(() -> top(activity) instanceof ProfileFragment);
            assertEquals("Female", preferences.getUser().getGender());
        } finally {
            preferences.setLanguageStatus("en");
            java.util.Locale.setDefault(before);
        }
    }

    /**
     * Tapping the address field must start the Places autocomplete action for a result; the reply
     * carries the address and fixed coordinates 25.08 and 55.14 as the "address", "latitude" and
     * "longitude" extras.
     */
    private static void pickPlace(MainActivity activity, String address) {
        tap(activity, R.id.mAddress);
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE, place.getAction());
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("address", address)
                .putExtra("latitude", 25.08).putExtra("longitude", 55.14));
    }


    /**
     * Sets January 1 of the given year (month 0 is January in DatePicker) in the latest date
     * dialog, confirms it, and idles so the age check runs.
     */
    private static void pickBirthYear(Activity activity, int year) {
        tap(activity, R.id.tvAgeChanger);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the fragment currently in main_frame, which the tests use to tell which screen is
     * showing.
     */
    private static android.support.v4.app.Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /**
     * Idles first so the dialog opened by the preceding tap exists, clicks the row whose label
     * matches, then idles again so the choice is applied.
     */
    private static void pickItem(String label) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(null, indexOf(list, label), 0);
        idle();
    }

    /**
     * Compares each adapter item's toString with the label; an AssertionError naming the label
     * fails the test at once instead of returning -1 and clicking the wrong row.
     */
    private static int indexOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(label + " not listed");
    }
}
