/*
 * Shows the signed-in user's stored profile in editable fields and sends the edited profile to the
 * server when the title bar tick is tapped. onCreateView binds the views, registers the fragment
 * with the hosting activity for picked images and forwarded activity results, and fills both
 * spinners; onViewCreated then copies the stored user into the fields. Pickers update the fields:
 * the image dialog, country dialogs, nationality dialog, place autocomplete and a date picker that
 * writes an age. After a successful update, one callback chain adds or edits a saved address,
 * reloads the profile from the server and only then closes the screen.
 */
package com.belvavio.aroma.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.custom.RoundImageView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.NationalityDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements four callbacks: image selection from BaseActivity, Saripaar validation results,
 * activity results forwarded by the activity, and place data from GooglePlaceHelper.
 */
public class EditProfileFragment extends BaseFragment implements BaseActivity.onImageSelectListener, Validator.ValidationListener, OnActivityResultInterface, GooglePlaceDataInterface {
    /**
     * Shows either the stored profile image, loaded through Glide in setValues, or a newly picked
     * file decoded in onClick. A tap opens the activity's image dialog.
     */
    @BindView(R.id.userImg)
    RoundImageView userImg;

    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    /**
     * Saripaar rules only take effect when this fragment's validator runs. Order 1 makes the name
     * the first field checked.
     */
    @BindView(R.id.mUserName)
    @Order(1)
    @Length(min = 3, max = 15, sequence = 1, message = "This field should contain at least 3 characters")
    @NotEmpty(trim = true)
    TextView mUserName;

    @BindView(R.id.mCountry)
    TextView mCountry;

    @BindView(R.id.mNationality)
    TextView mNationality;

    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;

    @BindView(R.id.txtMobileNumber)
    @Order(2)
    @Length(min = 10, max = 15, sequence = 1, message = "This field should contain at least 10 characters")
    @NotEmpty(trim = true)
    EditText txtMobileNumber;
    @BindView(R.id.mAddress)
    @Order(3)
    @Length(min = 3, max = 150, sequence = 1, message = "This field should contain at least 3 characters")
    @NotEmpty(trim = true)
    TextView mAddress;
    @BindView(R.id.mBirthday)
    ImageView mBirthday;
    @BindView(R.id.mGender)
    ImageView mGender;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;

    @BindView(R.id.tvAgeChanger)
    TextView tvAgeChanger;

    /**
     * Created in onCreateView with this fragment as both the annotated target and the listener, so
     * its results arrive in onValidationFailed and onValidationSucceeded.
     */
    Validator validator;

    /**
     * Holds the file path of the picked image. It stays empty until onClick runs, and is passed
     * unchanged to both update requests.
     */
    String imgUri = "";
    /**
     * Filled by profileUpdate just before its request, from the current field contents.
     */
    String username, country, nationality, mobileNumber, address, gender, age;
    /**
     * The number without its country code. The tick handler rejects it when it is shorter than 7
     * characters, and the number sent is built from tvCountryCode plus this field.
     */
    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etAge)
    @Order(3)
    @Length(min = 1, max = 3, sequence = 1, message = "This field should contain at least 1 characters")
    @NotEmpty(trim = true)
    EditText etAge;
    @BindView(R.id.spinnerAge)
    Spinner spinnerAge;
    private GooglePlaceHelper googlePlaceHelper;
    /**
     * Kept as strings because the request methods take strings. They are overwritten by the stored
     * user's coordinates in setValues, or by a picked place in onPlaceActivityResult.
     */
    String latitude = "192", longitude = "192";
    boolean isForced = false;
    /**
     * Set to true only in onPlaceActivityResult. updateProfile uses it to choose between editing a
     * saved address and only reloading the profile.
     */
    boolean isChangedAddress = false;
    /**
     * The stored user's address when the screen opened. Both update paths use it to find which
     * saved address record to edit. It stays empty if the user has no stored address.
     */
    String currentAddress = "";

    public EditProfileFragment() {
    }

    /**
     * When the system recreates a fragment it calls the no-argument constructor, so in that case
     * isForced falls back to false.
     */
    @SuppressLint("ValidFragment")
    public EditProfileFragment(boolean isForced) {
        this.isForced = isForced;
    }

    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts straight to MainActivity, so attaching to any other activity throws
        // ClassCastException.
        activityContext = ((MainActivity) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Binding must come first, because the adapters set below and the listeners use the bound
        // spinners.
        unbinder = ButterKnife.bind(this, view);
        validator = new Validator(this);
        googlePlaceHelper = new GooglePlaceHelper(activityContext, 0, this, this);
        // Registering here makes the activity pass its onActivityResult calls to this fragment,
        // which hands them to googlePlaceHelper.
        activityContext.setOnActivityResultInterfaceChat(this);
        validator.setValidationListener(this);
        activityContext.setImageChoosen(this);
        setAdapter();
        setBirthdayAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set the spinner adapters, so setTextSpinner can find the
        // stored gender among the items.
        setValues();

        // Each selection recolors the spinner's shown text with the hint color, including the
        // automatic selection when the adapter is first set.
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) spinnerGender.getSelectedView()).setTextColor(getResources().getColor(R.color.editTextHintColor));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) spinnerAge.getSelectedView()).setTextColor(getResources().getColor(R.color.editTextHintColor));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Errors on EditText fields appear inline on the field. Every other failing view produces its
     * own short toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);

            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.home));
        titleBar.showBackButton(activityContext);
        titleBar.showTickButton(activityContext);
        // Overrides the home title set a few lines above, so the bar ends up showing the edit
        // profile title.
        titleBar.setTitle(activityContext.getResources().getString(R.string.edit_profile));

        // Checks run in a fixed order and stop at the first failure, so only one toast is shown.
        // For example, an empty country together with a five-digit number shows only the country
        // message. Gender position 0 is the placeholder item, and the age must be non-empty. When
        // every check passes, updateProfile runs; the Saripaar validator is not used on this path.
        titleBar.findViewById(R.id.mTickIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountry.getText().toString().length() <= 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_country));
                } else if (mNationality.getText().toString().length() <= 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_nationality));
                } else if (etMobileNumber.getText().toString().length() < 7) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.phone_num_error));
                } else if (mAddress.getText().toString().length() <= 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.enter_address));
                } else if (spinnerGender.getSelectedItemPosition() == 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_gender));
                } else if (tvAgeChanger.getText().toString().equals("")) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.enter_your_age));
                } else {
                    // The mobile number is sent as "code-number", for example "+971" and
                    // "501234567" become "+971-501234567". setValues splits on "-" to fill the two
                    // fields again, so the two sides must keep that format. Gender goes out in
                    // English ("Male" or "Female"), whichever language the spinner shows.
                    updateProfile(imgUri, mCountry.getText().toString().trim(), mNationality.getText().toString().trim(), mAddress.getText().toString().trim(), tvAgeChanger.getText().toString().trim(), spinnerGender.getSelectedItemPosition() == 1 ? "Male" : "Female",
                            tvCountryCode.getText().toString().trim() + "-" + etMobileNumber.getText().toString().trim(), mUserName.getText().toString().trim(), latitude, longitude, String.valueOf(1), isChangedAddress);

                }
            }
        });
    }

    /**
     * mTickIcon is in the bound list but has no case, so it falls to default here. The tick's
     * behavior comes from the listener set in setTitlebar.
     */
    @OnClick({R.id.imgProfile, R.id.tvAgeChanger, R.id.tvCountryCode, R.id.mCountry, R.id.mNationality, R.id.mAddress, R.id.userImg, R.id.mTickIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgProfile:
            case R.id.userImg:
                activityContext.openDialog();
                break;
            case R.id.tvAgeChanger:
                changeAge(tvAgeChanger);
                break;
            case R.id.tvCountryCode:
                // The same activity dialog fills either the code view or the country view. The
                // boolean and the target view are what differ between the two calls.
                activityContext.Countrydialog(true, tvCountryCode);
                break;
            case R.id.mCountry:
                activityContext.Countrydialog(false, mCountry);
                break;
            case R.id.mNationality:
                showNationalityDialog();
                break;
            case R.id.mAddress:
                // The autocomplete result comes back through the activity to
                // onActivityResultInterface, then to googlePlaceHelper, and finally to
                // onPlaceActivityResult.
                if (googlePlaceHelper != null)
                    googlePlaceHelper.openAutocompleteActivity(4);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the activity after an image is chosen. It stores the path for upload and decodes
     * the whole file into the round image view.
     */
    @Override
    public void onClick(String picturePath) {
        imgUri = picturePath;
        setProfileImage(BitmapFactory.decodeFile(imgUri));
    }

    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        // Forwards every result without checking it; the helper receives the request code and
        // decides what to do with it.
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The helper passes longitude first. Both values are stored as strings for the requests, and
     * the address flag tells updateProfile to edit the saved address.
     */
    @Override
    public void onPlaceActivityResult(double longitude, double latitude, String address) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        mAddress.setText(address.trim());
        isChangedAddress = true;
    }

    @Override
    public void onError(String errorMessage) {
        CommonUtils.showToast(activityContext, errorMessage);
    }


    /**
     * Reads the user from preferences rather than the server. A field whose stored value
     * Utils.isNull rejects keeps its current text.
     */
    private void setValues() {
        user = preferenceHelper.getUser();

        mUserName.setText(user.getUserName());

        if (!Utils.isNull(user.getCountry())) {
            mCountry.setText(user.getCountry());
        }
        if (!Utils.isNull(user.getNationality())) {
            mNationality.setText(user.getNationality());
        }

        if (!Utils.isNull(user.getAddress())) {
            mAddress.setText(user.getAddress());
            currentAddress = user.getAddress();
        }

        if (!Utils.isNull(user.getLatitude())) {
            latitude = user.getLatitude();
        }
        if (!Utils.isNull(user.getLongitude())) {
            longitude = user.getLongitude();
        }

        if (!Utils.isNull(user.getGender())) {
            String gender = user.getGender();
            // Gender is stored in English. Under the "ar" locale it is mapped to the localized
            // item text, so setTextSpinner can match a spinner entry; in other locales the English
            // value is used directly.
            if (preferenceHelper.getStringPrefrence("key_locale").equals("ar")) {
                if (user.getGender().equals("Male")) {
                    gender = activityContext.getResources().getString(R.string.male);
                } else if (user.getGender().equals("Female")) {
                    gender = activityContext.getResources().getString(R.string.female);
                }
            }
            CommonUtils.setTextSpinner(spinnerGender, gender);
        }
        if (!Utils.isNull(user.getAge())) {
            // The stored age may be a decimal string. It is truncated to a whole number, so "25.0"
            // shows as "25".
            tvAgeChanger.setText("" + ((int) Float.parseFloat(user.getAge())));
        }
        // getImage must not return null here; an empty string skips the Glide load.
        if (!user.getImage().equals("")) {
            CommonUtils.setImageWithGlide(activityContext, userImg, userImgLoader, user.getImage());
        }
        if (!Utils.isNull(user.getMobileNumber())) {
            // The stored number must contain "-". For example, "+971-501234567" splits into "+971"
            // and "501234567"; without the separator, index 1 is out of range.
            tvCountryCode.setText(user.getMobileNumber().split("-")[0]);
            etMobileNumber.setText(user.getMobileNumber().split("-")[1]);
        }
    }


    /**
     * The progress bar is handed to the Glide helper along with the image view.
     */
    @BindView(R.id.userImgLoader)
    ProgressBar userImgLoader;


    /**
     * Fetches the profile from the server, then refills the fields through setValues, which reads
     * the user from preferences.
     */
    private void userProfile() {

        WebApiRequest.getInstance(activityContext, true).userProfile(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response result) {
                User user = JsonHelpers.convertToModelClass(result.getResult(), User.class);
                setValues();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });

    }

    /**
     * Accepts an age only if it is above 11 and matches the regular expression, which allows 1 to
     * 99 with an optional leading zero. "12" passes, "11" fails the first test, and "100" fails
     * the pattern. parseInt needs digits only, which the date picker's output provides.
     */
    @Override
    public void onValidationSucceeded() {
        if (spinnerGender.getSelectedItemPosition() == 0) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_gender));
        } else {
            String regexp = "^(0?[1-9]|[1-9][0-9])$";

            if (tvAgeChanger.getText().toString().equals("")) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_invalid));
            } else if (tvAgeChanger.getText().toString().length() > 0) {

                if (Integer.parseInt(tvAgeChanger.getText().toString()) > 11) {
                    if (tvAgeChanger.getText().toString().matches(regexp)) {
                        profileUpdate();
                    } else {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_invalid));
                    }
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_invalid));
                }
            } else {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_invalid));
            }

        }
    }


    /**
     * Sends the profile and then updates the saved address. The mobile number uses the same
     * "code-number" format that setValues splits.
     */
    private void profileUpdate() {
        CommonUtils.hideSoftKeyboards(activityContext);
        username = mUserName.getText().toString();
        country = mCountry.getText().toString();
        nationality = mNationality.getText().toString();
        mobileNumber = tvCountryCode.getText().toString().trim() + "-" + etMobileNumber.getText().toString().trim();
        address = mAddress.getText().toString();
        gender = spinnerGender.getSelectedItem().toString();
        age = tvAgeChanger.getText().toString();

        // Converts the localized gender text back to English for the server. Under "ar", the
        // Arabic male item becomes "Male"; otherwise the item text is sent as-is.
        if (preferenceHelper.getStringPrefrence("key_locale").equals("ar")) {
            if (spinnerGender.getSelectedItem().toString().equals(activityContext.getResources().getString(R.string.male))) {
                gender = "Male";
            } else if (spinnerGender.getSelectedItem().toString().equals(activityContext.getResources().getString(R.string.female))) {
                gender = "Female";
            }
        }
        // The loader stays up until a callback further down the chain hides it.
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).profileUpdate(imgUri, country, nationality, address, age, gender, mobileNumber, username, latitude,
                longitude, String.valueOf(1), null, null, null, null, null, null,
                null, null, "1", "android", new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response result) {
                        CommonUtils.showToast(activityContext, result.getMessage());
                        // The address count is read from the preference user as it was before this
                        // update. A non-empty list leads to an edit, and an empty one to an add.
                        if (preferenceHelper.getUser().getAddresses().size() != 0) {

                            // Defaults to the first saved address when no house number equals
                            // currentAddress.
                            int currentAddressPos = 0;

                            for (int p = 0; p < preferenceHelper.getUser().getAddresses().size(); p++) {
                                if (preferenceHelper.getUser().getAddresses().get(p).getHouseNo().equals(currentAddress)) {
                                    currentAddressPos = p;
                                    break;
                                }
                            }

                            // Only the address text changes. The record's id, house number, street
                            // and coordinates are sent back as they are.
                            WebApiRequest.getInstance(activityContext, false).editAddress(preferenceHelper.getUser().getAddresses().get(currentAddressPos).getId(),
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getHouseNo(), address,
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getStreet(), preferenceHelper.getUser().getAddresses().get(currentAddressPos).getLongitude() + "",
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getLatitude() + "", new WebApiRequest.APIRequestDataCallBack() {
                                        @Override
                                        public void onSuccess(Api_Response result) {
                                            activityContext.getUserProfileFromServer(new CallListener() {
                                                @Override
                                                public void onSuccess() {
                                                    activityContext.hideLoader();
                                                    activityContext.onBackPressed();
                                                }

                                                @Override
                                                public void onError() {
                                                    activityContext.hideLoader();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError() {
                                            activityContext.hideLoader();
                                        }

                                        @Override
                                        public void onNoNetwork() {
                                            activityContext.hideLoader();
                                        }
                                    });
                        } else {
                            // Adds the new address with the fragment's coordinates. After the
                            // profile reloads, the last address in the list is taken as the new
                            // one and made the default.
                            WebApiRequest.getInstance(activityContext, false).addAddress("", address, "", longitude, latitude, new WebApiRequest.APIRequestDataCallBack() {
                                @Override
                                public void onSuccess(Api_Response result) {
                                    activityContext.getUserProfileFromServer(new CallListener() {
                                        @Override
                                        public void onSuccess() {
                                            setDefaultAddress(preferenceHelper.getUser().getAddresses().get(preferenceHelper.getUser().getAddresses().size() - 1).getId());
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    activityContext.hideLoader();
                                }

                                @Override
                                public void onNoNetwork() {
                                    activityContext.hideLoader();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        activityContext.hideLoader();

                    }
                });

    }


    private void setProfileImage(Bitmap photo) {
        userImg.setImageBitmap(photo);
    }

    /**
     * The item order matters: 0 is the placeholder, 1 is male and 2 is female. The tick check and
     * the "Male"/"Female" choice in setTitlebar rely on these positions.
     */
    private void setAdapter() {

        String[] items = new String[]{activityContext.getResources().getString(R.string.gender), activityContext.getResources().getString(R.string.male), activityContext.getResources().getString(R.string.female)};
        ArrayAdapter<String> adapterGender = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, items);
        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(adapterGender);
    }

    /**
     * Adds one entry per age from MINIMUM_AGE to 100 inclusive, so the list holds 101 minus
     * MINIMUM_AGE items, each shown as "N years".
     */
    private void setBirthdayAdapter() {
        ArrayList<String> ages = new ArrayList<>();
        for (int i = Constant.MINIMUM_AGE; i <= 100; i++) {
            ages.add(i + " years");
        }
        ArrayAdapter<String> adapterBirthday = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, ages);
        adapterBirthday.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAge.setAdapter(adapterBirthday);

    }

    /**
     * The dialog's OK callback writes the chosen nationality straight into mNationality.
     * Cancelling leaves the field as it was.
     */
    private void showNationalityDialog() {
        final NationalityDialog nationalityDialog = NationalityDialog.newInstance("Nationality");
        nationalityDialog.setCancelable(true);
        nationalityDialog.setOKButtonClicked(new NationalityDialog.buttonClicked() {
            @Override
            public void onClicked(String nationality) {
                mNationality.setText(nationality);
            }
        });
        nationalityDialog.show(getFragmentManager(), null);
    }

    /**
     * Marks the address as the default, reloads the profile so the stored user includes the
     * change, and then closes the screen. Each failure hides the loader and leaves the screen
     * open.
     */
    private void setDefaultAddress(int addressId) {
        WebApiRequest.getInstance(activityContext, false).setDefaultAddress(addressId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response result) {
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.onBackPressed();
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }
                });
            }

            @Override
            public void onError() {
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
            }
        });
    }

    /**
     * The dialog gets the age view itself and writes the computed age into it.
     */
    private void changeAge(View tvAgeChanger) {
        SelectBirthDate selectBirthDate = new SelectBirthDate((TextView) tvAgeChanger);
        selectBirthDate.show(activityContext.getSupportFragmentManager(), "BirthDatePicker");
    }

    /**
     * Sends the device token in its own slot and the updated flag near the end. The address text,
     * coordinates and isChangedAddress then decide which follow-up request runs after success.
     */
    private void updateProfile(String imgURI, final String country, final String nationality, final String address, final String age,
                               final String gender, final String mobileNumber, final String username, final String latitude, final String longitude, final String updated,
                               final boolean isChangedAddress) {
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).profileUpdate(imgURI, country, nationality, address, age, gender, mobileNumber, username, latitude,
                longitude, null, preferenceHelper.getDeviceToken(), null, null, null, null, null,
                null, null, updated, "android", new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response result) {
                        CommonUtils.showToast(activityContext, result.getMessage());
                        // Checks the stored user's address list from before this update.
                        if (preferenceHelper.getUser().getAddresses().size() == 0) {
                            // No saved address yet: add this one and make it the default
                            WebApiRequest.getInstance(activityContext, false).addAddress("", address, "", longitude, latitude, new WebApiRequest.APIRequestDataCallBack() {
                                @Override
                                public void onSuccess(Api_Response result) {
                                    activityContext.getUserProfileFromServer(new CallListener() {
                                        @Override
                                        public void onSuccess() {
                                            setDefaultAddress(preferenceHelper.getUser().getAddresses().get(preferenceHelper.getUser().getAddresses().size() - 1).getId());
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    activityContext.hideLoader();
                                }

                                @Override
                                public void onNoNetwork() {
                                    activityContext.hideLoader();
                                }
                            });
                        } else if (isChangedAddress) {

                            // Matches on the area field here, and falls back to index 0 when no
                            // area equals currentAddress.
                            int currentAddressPos = 0;

                            for (int p = 0; p < preferenceHelper.getUser().getAddresses().size(); p++) {
                                if (preferenceHelper.getUser().getAddresses().get(p).getArea().equals(currentAddress)) {
                                    currentAddressPos = p;
                                    break;
                                }
                            }

                            // Replaces only the address text of the matched record; its other
                            // fields are sent back unchanged.
                            WebApiRequest.getInstance(activityContext, false).editAddress(preferenceHelper.getUser().getAddresses().get(currentAddressPos).getId(),
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getHouseNo(), address,
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getStreet(), preferenceHelper.getUser().getAddresses().get(currentAddressPos).getLongitude() + "",
                                    preferenceHelper.getUser().getAddresses().get(currentAddressPos).getLatitude() + "", new WebApiRequest.APIRequestDataCallBack() {
                                        @Override
                                        public void onSuccess(Api_Response result) {
                                            activityContext.getUserProfileFromServer(new CallListener() {
                                                @Override
                                                public void onSuccess() {
                                                    activityContext.hideLoader();
                                                    activityContext.onBackPressed();
                                                }

                                                @Override
                                                public void onError() {
                                                    activityContext.hideLoader();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError() {
                                            activityContext.hideLoader();
                                        }

                                        @Override
                                        public void onNoNetwork() {
                                            activityContext.hideLoader();
                                        }
                                    });
                        } else {
                            // No address work is needed, so it only reloads the profile and closes
                            // the screen once that succeeds.
                            activityContext.getUserProfileFromServer(new CallListener() {
                                @Override
                                public void onSuccess() {
                                    activityContext.hideLoader();
                                    activityContext.onBackPressed();
                                }

                                @Override
                                public void onError() {
                                    activityContext.hideLoader();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        activityContext.hideLoader();
                    }
                });
    }

    /**
     * A date picker that turns a chosen birth date into an age in whole years and writes it into
     * the given text view.
     */
    @SuppressLint("ValidFragment")
    public static class SelectBirthDate extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        int yy;
        int mm;
        int dd;
        TextView textView;

        SelectBirthDate(TextView textView) {
            this.textView = textView;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calender = Calendar.getInstance();
            Configuration config = getResources().getConfiguration();
            Locale locale = config.locale;
            // Sets the JVM default locale to the configuration locale before the picker is built.
            Locale.setDefault(locale);
            yy = calender.get(Calendar.YEAR);
            mm = calender.get(Calendar.MONTH);
            dd = calender.get(Calendar.DAY_OF_MONTH);

            // The picker opens on today's date.
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Only the year difference counts; month and day are ignored. A date from the current
            // year minus 20 gives 20, even if that birthday has not yet come this year. Below
            // MINIMUM_AGE a toast appears and the text stays unchanged.
            int age = yy - year;
            if (age >= Constant.MINIMUM_AGE) {
                textView.setText(age + "");
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.minimum_age_error));
            }
        }
    }
}
