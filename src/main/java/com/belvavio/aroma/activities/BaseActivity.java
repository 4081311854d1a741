/*
 * Base class for the app's activities, holding features each screen reaches through inheritance.
 * onCreate builds the preference helper and applies any stored language before a subclass inflates
 * its layout, and onStart hands this activity to the shared GoogleHelper. Server calls go through
 * WebApiRequest callbacks, which update the cached item counts, show dialogs or end the session.
 * The image chooser keeps its type and file path in fields that are saved and restored with the
 * instance state, so reinitializeImageChooser can rebuild it after recreation. Location lookups
 * report back through the GooglePlaceDataInterface that was set beforehand.
 */
package com.belvavio.aroma.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.github.jksiezni.permissive.Permissive;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.OrderRatingDialog;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GoogleHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.models.CMS;
import com.belvavio.aroma.models.OrderRatingOrderInfo;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Shared base of the app's activities: loader, item counts, common dialogs, image chooser,
 * session, language and device location. Subclasses that declare their own preferenceHelper hide
 * this one, so it is created here as well.
 */
public class BaseActivity extends AppCompatActivity implements ImageChooserListener {

    /**
     * ISO country code followed by its international dial code.
     */
    private static final String DIAL_CODES = "AD376 AE971 AF93 AG1268 AI1264 AL355 AM374 AO244 AR54 AS1684 AT43 AU61 AW297 "
            + "AZ994 BA387 BB1246 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BM1441 BN673 BO591 BR55 BS1242 BT975 BW267 "
            + "BY375 BZ501 CA1 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CW599 CY357 "
            + "CZ420 DE49 DJ253 DK45 DM1767 DO1809 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FM691 FO298 "
            + "FR33 GA241 GB44 GD1473 GE995 GF594 GH233 GI350 GL299 GM220 GN224 GP590 GQ240 GR30 GT502 GU1671 GW245 "
            + "GY592 HK852 HN504 HR385 HT509 HU36 ID62 IE353 IL972 IN91 IQ964 IR98 IS354 IT39 JM1876 JO962 JP81 KE254 "
            + "KG996 KH855 KI686 KM269 KN1869 KP850 KR82 KW965 KY1345 KZ7 LA856 LB961 LC1758 LI423 LK94 LR231 LS266 "
            + "LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 MG261 MH692 MK389 ML223 MM95 MN976 MO853 MQ596 MR222 "
            + "MT356 MU230 MV960 MW265 MX52 MY60 MZ258 NA264 NC687 NE227 NG234 NI505 NL31 NO47 NP977 NR674 NZ64 OM968 "
            + "PA507 PE51 PF689 PG675 PH63 PK92 PL48 PR1787 PS970 PT351 PW680 PY595 QA974 RE262 RO40 RS381 RU7 RW250 "
            + "SA966 SB677 SC248 SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 SR597 SS211 ST239 SV503 SY963 "
            + "SZ268 TD235 TG228 TH66 TJ992 TL670 TM993 TN216 TO676 TR90 TT1868 TV688 TW886 TZ255 UA380 UG256 US1 "
            + "UY598 UZ998 VA39 VC1784 VE58 VG1284 VI1340 VN84 VU678 WS685 YE967 ZA27 ZM260 ZW263";

    /**
     * Created in onCreate, so it is null until super.onCreate has run; subclass code that reads
     * preferences must come after that call.
     */
    public BasePreferenceHelper preferenceHelper;
    /**
     * Cache filled lazily by getUserItemsCount from preferences and replaced by setUserItemsCount
     * or getAllItemsCount.
     */
    protected UserItemsCount userItemsCount;
    /**
     * Replaced on each chooseImage and reinitializeImageChooser call; subclasses pass camera and
     * gallery results to whichever instance is current.
     */
    protected ImageChooserManager imageChooserManager;
    /**
     * Created on the first showLoader and not cancelable, so only hideLoader closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Receives the original path of the picked image; it must be set through setImageChoosen
     * before a pick completes, because onImageChosen calls it directly.
     */
    private onImageSelectListener onImageSelectListener;
    /**
     * Receives the results and errors of requestLocationUpdates; it must be set through
     * setGooglePlaceDataInterface before a lookup starts.
     */
    private GooglePlaceDataInterface googlePlaceDataInterface;
    /**
     * Saved as "chooser_type" and restored, so a recreated activity can rebuild the same kind of
     * chooser.
     */
    private int chooserType;
    /**
     * Path returned by choose(), saved as "media_path" and passed back to reinitialize after
     * recreation.
     */
    private String filePath;

    /**
     * Called with the file path of the captured or picked image.
     */
    public interface onImageSelectListener {
        void onClick(String imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the language is read, since the stored locale comes from it.
        preferenceHelper = new BasePreferenceHelper(this);
        String language = preferenceHelper.getLanguageStatus(BasePreferenceHelper.KEY_LOCALE);
        // Only a non-empty stored language changes the locale; it is applied here so resources
        // loaded afterwards by the subclass use it.
        if (!language.equals("")) {
            setLanguage(language);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each activity registers itself on start, so the helper works with whichever activity
        // started most recently.
        GoogleHelper.getInstance().setActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Subclasses override handleIntent to react to intents delivered to an already running
        // instance; the base version does nothing.
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
    }

    public BaseActivity getmContext() {
        return this;
    }

    /**
     * Replaces any existing dialog; the context is the window it attaches to, and showLoader calls
     * this only when none exists yet.
     */
    public void setProgresDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    public void showLoader(String message) {
        if (progressDialog == null) {
            setProgresDialog(this);
        }
        // The message is updated even while the dialog is showing, so a second call changes the
        // text without opening a second dialog.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoader() {
        // Does nothing when no loader was ever created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public UserItemsCount getUserItemsCount() {
        // Loaded once: the stored counts if present, else an empty UserItemsCount; later calls
        // return the same object until it is replaced.
        if (userItemsCount == null) {
            userItemsCount = preferenceHelper.getUserItemCount() != null ? preferenceHelper.getUserItemCount() : new UserItemsCount();
        }
        return userItemsCount;
    }

    public void setUserItemsCount(UserItemsCount userItemsCount) {
        this.userItemsCount = userItemsCount;
    }

    /**
     * Refreshes the counts from the server into this activity and the preferences. The caller
     * hides its own loader in the listener.
     */
    public void getAllItemsCount(final CallListener listener) {
        WebApiRequest.getInstance(this, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The parsed counts go into memory and preferences before the listener runs, so
                // the listener already sees fresh values from getUserItemsCount.
                UserItemsCount count = JsonHelpers.convertToModelClass(response.getResult(), UserItemsCount.class);
                setUserItemsCount(count);
                preferenceHelper.setUserItemCount(count);
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onNoNetwork() {
                // No network is reported to the listener the same way as an error.
                listener.onError();
            }
        });
    }

    /**
     * With signIn true, the dialog's OK button takes a guest to the sign-in screen.
     */
    public void commonAlertDialog(FragmentManager fragmentManager, String title, String message, final boolean signIn) {
        // A one-element array lets the click lambda reach the dialog created in the same
        // expression, because a captured local variable cannot be assigned later.
        final SubmitItemAlertDialog[] dialog = new SubmitItemAlertDialog[1];
        dialog[0] = SubmitItemAlertDialog.newInstance(view -> {
            dialog[0].dismiss();
            // Every button dismisses the dialog; only btnSubmit with signIn true goes on to
            // sign-in.
            if (signIn && view.getId() == R.id.btnSubmit) {
                redirectToRegistartionActivity();
            }
        }, title, message);
        dialog[0].show(fragmentManager, SubmitItemAlertDialog.class.getSimpleName());
    }

    public void commonAlertDialog(Context context, FragmentManager fragmentManager, String title, String message) {
        // The context argument is not used; this is the form with signIn false.
        commonAlertDialog(fragmentManager, title, message, false);
    }

    public void showProviderDetails(Context context, String title, String message) {
        // OK only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Lists the countries by name; dialCode true writes "+code" into target, false the name.
     */
    public void Countrydialog(final boolean dialCode, final TextView target) {
        final ArrayList<String[]> countries = new ArrayList<>();
        // Each entry splits after its first two letters: "AE971" gives Locale("", "AE") named in
        // the device language, paired with "+971".
        for (String entry : DIAL_CODES.split(" ")) {
            countries.add(new String[]{new Locale("", entry.substring(0, 2)).getDisplayCountry(), "+" + entry.substring(2)});
        }
        // Sorted by displayed name, so the order follows the current language; the tapped index is
        // read back from this same sorted list.
        Collections.sort(countries, (a, b) -> a[0].compareTo(b[0]));
        String[] items = new String[countries.size()];
        for (int i = 0; i < items.length; i++) {
            // With dialCode the row shows the name followed by the code in brackets, e.g. the name
            // for "AE" then " (+971)".
            items[i] = dialCode ? countries.get(i)[0] + " (" + countries.get(i)[1] + ")" : countries.get(i)[0];
        }
        // The tapped row picks element 1 (the code) or element 0 (the name) of the pair.
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> target.setText(countries.get(which)[dialCode ? 1 : 0])).show();
    }

    /**
     * Dial code of the SIM's country in "+971" form, or null when the SIM gives no known country.
     */
    public String getCountryCodeFromSim() {
        // Compared case-insensitively, so a lower-case ISO from the SIM still matches the
        // upper-case table entries.
        String iso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        for (String entry : DIAL_CODES.split(" ")) {
            if (entry.substring(0, 2).equalsIgnoreCase(iso)) {
                return "+" + entry.substring(2);
            }
        }
        return null;
    }

    /**
     * Shows the terms and conditions page in a dialog.
     */
    public void getCMS() {
        // Errors and no-network results are ignored, so nothing is shown in those cases.
        WebApiRequest.getInstance(this, true).getCMS(Constant.API_KEY_TERMS, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CMS cms = JsonHelpers.convertToModelClass(response.getResult(), CMS.class);
                // The CMS body is shown as plain message text.
                showProviderDetails(BaseActivity.this, getString(R.string.terms_conditions), cms.getBody());
            }

            @Override
            public void onError() {
            }

            @Override
            public void onNoNetwork() {
            }
        });
    }

    public void setImageChoosen(onImageSelectListener onImageSelectListener) {
        this.onImageSelectListener = onImageSelectListener;
    }

    /**
     * Camera or gallery. The result comes back through the subclass's onActivityResult
     * (request codes 291 and 294) into imageChooserManager.
     */
    public void openDialog() {
        // Index 0 is the camera and 1 the gallery, matching the which check below.
        String[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery)};
        new AlertDialog.Builder(this).setItems(options, (dialog, which) -> {
            if (which == 0) {
                // The camera opens only after permission is granted; refusal does nothing, and the
                // gallery path asks for no permission here.
                new Permissive.Request(Manifest.permission.CAMERA)
                        .whenPermissionsGranted(permissions -> chooseImage(ChooserType.REQUEST_CAPTURE_PICTURE))
                        .whenPermissionsRefused(permissions -> {
                        })
                        .execute(BaseActivity.this);
            } else {
                chooseImage(ChooserType.REQUEST_PICK_PICTURE);
            }
        }).show();
    }

    private void chooseImage(int type) {
        // Type and path are kept so onSaveInstanceState can store them and
        // reinitializeImageChooser can rebuild the same request.
        chooserType = type;
        imageChooserManager = new ImageChooserManager(this, type);
        imageChooserManager.setImageChooserListener(this);
        filePath = imageChooserManager.choose();
    }

    /**
     * Rebuilds the chooser after the activity was recreated, from the saved type and path.
     */
    public void reinitializeImageChooser() {
        // Call this before passing activity results to imageChooserManager when the activity was
        // recreated, because the fields come from onRestoreInstanceState.
        imageChooserManager = new ImageChooserManager(this, chooserType);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the chooser state survives recreation while the camera or gallery
        // is in front.
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored here so reinitializeImageChooser has the type and path of the pending request.
        chooserType = savedInstanceState.getInt("chooser_type");
        filePath = savedInstanceState.getString("media_path");
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Moved onto the UI thread so the listener can update views.
        runOnUiThread(() -> onImageSelectListener.onClick(image.getFilePathOriginal()));
    }

    @Override
    public void onError(final String reason) {
        // Chooser failure reasons are shown as a toast on the UI thread.
        runOnUiThread(() -> CommonUtils.showToast(BaseActivity.this, reason));
    }

    /**
     * Yes logs out when isLogout is true, otherwise closes the activity.
     */
    public void openExitPopUp(Context context, String message, final boolean isLogout) {
        // No only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (isLogout) {
                        logout();
                    } else {
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Tells the server (the request keeps the current token), clears the session and restarts at
     * the start screen.
     */
    public void logout() {
        // Results are ignored, so the session is ended locally whether or not the server replies.
        WebApiRequest.getInstance(this, false).logoutUser(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onNoNetwork() {
            }
        });
        // Cleared after the request is built, so the request still carries the current session.
        preferenceHelper.removeLoginPreference();
        Intent intent = new Intent(this, PostSplashChoiceActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens sign-in for a guest. With "guestLogin" set, RegistrationActivity finishes after
     * signing in and the user is back in this activity.
     */
    public void redirectToRegistartionActivity() {
        preferenceHelper.setLoginVisible("login");
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("guestLogin", true);
        startActivity(intent);
    }

    public void openOrderRatingDialog(FragmentManager fragmentManager, OrderRatingOrderInfo orderRatingOrderInfo, String orderType) {
        // The dialog hands back the entered review text, which is submitted; only success shows
        // the server's message, errors are ignored.
        OrderRatingDialog.newInstance(this, orderRatingOrderInfo, text -> WebApiRequest.getInstance(this, true).submitReview(text, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(BaseActivity.this, response.getMessage());
            }

            @Override
            public void onError() {
            }

            @Override
            public void onNoNetwork() {
            }
        }), orderType).show(fragmentManager, OrderRatingDialog.class.getSimpleName());
    }

    public void setLanguage(String language) {
        // Sets the process default locale and this activity's resources; views already inflated
        // keep their text until reload recreates the activity.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public void reload() {
        // Recreation runs onCreate again, which reapplies the stored language.
        recreate();
    }

    public void setGooglePlaceDataInterface(GooglePlaceDataInterface googlePlaceDataInterface) {
        this.googlePlaceDataInterface = googlePlaceDataInterface;
    }

    /**
     * One fix from GPS, else the network provider, delivered longitude first with the provider
     * name as the address. progressView shows for at most LOCATION_DISABLED_TIMER ms while waiting.
     */
    public void requestLocationUpdates(final View progressView) {
        new Permissive.Request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .whenPermissionsGranted(permissions -> {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // GPS is preferred over the network provider; with neither enabled the
                    // interface gets the location-disabled error and no request is made.
                    final String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                            : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
                    if (provider == null) {
                        googlePlaceDataInterface.onError(getString(R.string.location_disabled));
                        return;
                    }
                    // Shown just before the request and hidden by the fix or by the timer below,
                    // whichever comes first.
                    progressView.setVisibility(View.VISIBLE);
                    locationManager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            progressView.setVisibility(View.INVISIBLE);
                            googlePlaceDataInterface.onPlaceActivityResult(location.getLongitude(), location.getLatitude(), provider);
                        }

                        @Override
                        public void onStatusChanged(String name, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String name) {
                        }

                        @Override
                        public void onProviderDisabled(String name) {
                        }
                    }, null);
                    // The timer only hides the progress view; a fix that arrives later is still
                    // delivered to the interface.
                    new Handler().postDelayed(() -> progressView.setVisibility(View.INVISIBLE), Constant.LOCATION_DISABLED_TIMER);
                })
                .whenPermissionsRefused(permissions -> googlePlaceDataInterface.onError(getString(R.string.location_disabled)))
                .execute(this);
    }

    /**
     * Disables the view and dims it to 75% alpha for 5000 ms, then restores it.
     */
    public void disableViewsForSomeSeconds(final View view) {
        // Call on the UI thread: new Handler() binds to the calling thread's looper, where the
        // restore runs.
        view.setEnabled(false);
        view.setAlpha(0.75f);
        new Handler().postDelayed(() -> {
            view.setEnabled(true);
            view.setAlpha(1f);
        }, 5000);
    }
}
