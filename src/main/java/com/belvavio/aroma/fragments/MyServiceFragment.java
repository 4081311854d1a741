/*
 * Lets the user create or edit a service listing, covering name, phone, category, location,
 * description, opening hours, one image and whether other areas are served. onCreateView binds the
 * views and the validator, then fetches the categories. When they arrive, setData fills the form
 * from serviceProvider when one is set, or from the stored user otherwise. The submit button runs
 * field validation, then onValidationSucceeded checks the remaining rules, and
 * postMyServiceToService sends the whole form. The methods share images, deletedImagesIDs,
 * startTime/endTime, latitude/longitude, categoryPosition and otherArea. Callers should set
 * categoryID and serviceProvider before the view is created, because both are read during creation
 * and in the category callback.
 */
package com.belvavio.aroma.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.adapters.CategorySpinnerAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.ImageAdapter;
import com.belvavio.aroma.models.ImagesModel;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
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
 * Listens for image picks, image removals, place results, activity results and validation results,
 * and reacts to each through the callbacks below.
 */
public class MyServiceFragment extends BaseFragment implements
        ImageAdapter.imgClickListner, GooglePlaceDataInterface, OnActivityResultInterface, BaseActivity.onImageSelectListener, Validator.ValidationListener {
    /*if MyServiceFragment is opened
    then categoryID is passed with the set method*/
    private int categoryID;

    public int getCategoryID() {
        return categoryID;
    }

    /**
     * When set to 1 or 3, onCreateView hides the opening-hours row and onValidationSucceeded
     * waives the hours check. Any non-zero value also locks the spinner to the matching category
     * once categories load.
     */
    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
    private ServiceProviderObject serviceProvider;

    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    /**
     * A non-null provider switches the form to edit mode: setData pre-fills it, the button reads
     * as update, the provider's id is posted, and the hours check is waived.
     */
    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    Unbinder unbinder;
    @NotEmpty(trim = true)
    @Order(1)
    @BindView(R.id.txtServiceName)
    EditText txtServiceName;
    @Order(2)
    @Length(max = 15, min = 7, message = "This field should contain at least 7 characters", sequence = 1)
    @NotEmpty(trim = true)

    @BindView(R.id.txtMobileNumber)
    EditText txtMobileNumber;

    /**
     * Receives the image URLs of an edited provider in setData.
     */
    ArrayList<String> imageArryList = new ArrayList<>();

    @Order(3)
    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;
    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;
    @BindView(R.id.txtLocationName)
    TextView txtLocationName;
    @BindView(R.id.txtUploadImg)
    TextView txtUploadImg;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;
    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;

    @BindView(R.id.btnSubmitItem)
    Button btnSubmitItem;
    @BindView(R.id.chkboxTermCondition)
    CheckBox chkboxTermCondition;

    @BindView(R.id.notificationCheckBox)
    CheckBox otherAreasCheckBox;

    @BindView(R.id.viewbelowopenclosetime)
    View viewbelowopenclosetime;

    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;

    @BindView(R.id.textView)
    TextView tvOpeningHoursLabel;

    ImageAdapter imageAdapter;
    /**
     * Holds the images backing imageAdapter. Picked images go in with id 0, and images from an
     * edited provider keep their stored ids. postMyServiceToService relies on that difference.
     */
    ArrayList<ImagesModel> images;
    CategorySpinnerAdapter adapterCategory;
    Validator validator;

    @BindView(R.id.txtMobileNumberCode)
    TextView txtMobileNumberCode;

    /**
     * Stored as hour:minute in 24-hour form without padding, such as "9:5" for 9:05. An empty
     * string means no time was chosen and is posted as null.
     */
    private String startTime = "";
    private String endTime = "";
    private GooglePlaceHelper googlePlaceHelper;
    /**
     * Spinner index of the selected category, updated by the selection listener. It starts at 0,
     * so the first category is posted if the user never touches the spinner.
     */
    int categoryPosition = 0;
    int otherArea = 0; //0 if user deliver item in own area 1 if user deliver item in other areas too.
    /**
     * Coordinates as strings, taken in turn from the user profile, the edited provider in setData,
     * and the latest place pick. The most recent source wins.
     */
    String latitude = "";
    String longitude = "";

    ArrayList<Category> mCategoryList = new ArrayList<>();

    ArrayList<ImagesModel> imagesList = new ArrayList<>();

    /**
     * Ids of images the user removed, joined with commas when posting. For example ["12","15"]
     * becomes "12,15".
     */
    ArrayList<String> deletedImagesIDs = new ArrayList<>();
    private int serviceProviderPosition;

    public MyServiceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myservice, container, false);

        // Binding must come before the Validator is built, because the validator reads the
        // annotated bound fields.
        unbinder = ButterKnife.bind(this, view);
        validator = new Validator(this);
        validator.setValidationListener(this);

        images = new ArrayList<>();

        // Registers this fragment to receive image URLs from the activity's picker dialog through
        // onClick(String).
        activityContext.setImageChoosen(this);
        // The adapters must exist before getAllCategories, because its success callback clears and
        // refills adapterCategory.
        setAdapter();
        getAllCategories();

        SpannableString content = CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        tvTermsCond.setText(content);

        // Defaults the dialling code from the SIM when one is available. setData may later
        // overwrite it with the stored number's prefix.
        String code = activityContext.getCountryCodeFromSim();
        if (code != null)
            txtMobileNumberCode.setText(code);

        if (getCategoryID() == 1 || getCategoryID() == 3) {
            tvOpeningHoursLabel.setVisibility(View.GONE);
            txtOpenCloseTiming.setVisibility(View.GONE);
        }

        // Seeds the coordinates from the profile only when getProfile_update() is 1. Otherwise
        // they stay empty until setData or a place pick fills them.
        if (preferenceHelper.getUser() != null && preferenceHelper.getUser().getProfile_update() == 1) {
            latitude = preferenceHelper.getUser() .getLatitude();
            longitude = preferenceHelper.getUser().getLongitude();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with the activity under a second result-interface setter.
        // setAdapter also calls setOnActivityResultInterface.
        activityContext.setOnActivityResultInterfaceChat(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps otherArea as a 0/1 flag for the request. Checking the box gives 1 and unchecking
        // gives 0. setChecked in setData goes through this listener whenever it is already
        // attached.
        otherAreasCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    otherArea = 1;
                } else {
                    otherArea = 0;
                }
            }
        });
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.myservice));

        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onDestroyView() {
        // Asks the activity to reload the user profile from the server as the view is torn down.
        activityContext.getUserProfileFromServer();
        super.onDestroyView();

    }


    @OnClick({R.id.btnUpdate, R.id.tvTermsCond, R.id.btnSubmitItem, R.id.txtLocationName, R.id.txtUploadImg, R.id.txtOpenCloseTiming, R.id.txtMobileNumberCode})
    public void onClick(View view) {
        switch (view.getId()) {
            // validate() calls back into onValidationSucceeded or onValidationFailed, so
            // submission continues there.
            case R.id.btnUpdate: {
                validator.validate();
            }
            break;
            case R.id.tvTermsCond: {
                activityContext.getCMS();
            }
            break;
            case R.id.txtLocationName: {
                // Request code handed to the place helper. The result returns through
                // onActivityResultInterface.
                int PLACE_PICKER_REQUEST = 4;
                googlePlaceHelper.openAutocompleteActivity(PLACE_PICKER_REQUEST);
            }
            break;
            case R.id.txtUploadImg:
                // Allows only one picked image. While images holds one entry, such as the image of
                // an edited provider, the picker does not open and a toast explains why.
                if (images.size() < 1) {
                    activityContext.openDialog();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.cannot_upload_more_pics));

                }
                break;
            case R.id.txtOpenCloseTiming:
                getStartandEndTime();
                break;
            case R.id.btnSubmitItem:
                Toast.makeText(activityContext, "Submit Item", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txtMobileNumberCode:
                activityContext.Countrydialog(true, txtMobileNumberCode);
                break;
        }
    }


    private void setAdapter() {

        // The place helper is given this fragment as both its data listener and its result target,
        // so a picked place ends up in onPlaceActivityResult.
        googlePlaceHelper = new GooglePlaceHelper((MainActivity) getActivity(), 0, this, this);

        activityContext.setOnActivityResultInterface(this);
        // The adapter starts from the empty mCategoryList. getAllCategories later refills it in
        // place.
        adapterCategory = new CategorySpinnerAdapter(activityContext, R.layout.custom_spinner_item, mCategoryList);
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                categoryPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerCategory.setAdapter(adapterCategory);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);

        /*by default constructor for add*/
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);

    }

    public void getAllCategories() {
        // The loader stays up until one of the three callbacks hides it.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, false).getAllCategory("0", "0", new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                // Replaces the field with a new list, and the spinner adapter is then refilled
                // from it. Index positions in mCategoryList and in the spinner therefore match.
                mCategoryList = JsonHelpers.convertToArrayModelClass(response.getResult(), Category.class);


                adapterCategory.clear();
                adapterCategory.addAll(mCategoryList);
                adapterCategory.notifyDataSetChanged();

                // Runs only after the categories have loaded, so setData can find the edited
                // provider's category in the list and select it.
                setData();

                // For a preset category, selects its spinner row and locks it. The description
                // hint is then chosen by alias, so "FOOD" gets the food hint, and an alias that
                // matches none of the four keeps the default hint.
                if (getCategoryID() != 0 || getCategoryID() > 0) {

                    for (int i = 0; i < mCategoryList.size(); i++) {
                        if (mCategoryList.get(i).getCategory().getId().intValue() == (getCategoryID())) {
                            spinnerCategory.setSelection(i);
                            spinnerCategory.setEnabled(false);
                            if (mCategoryList.get(i).getCategory().getAlias().equals("FOOD")) {
                                txtDesc.setHint(activityContext.getResources().getString(R.string.service_desc_food));
                            } else if (mCategoryList.get(i).getCategory().getAlias().equals("BABY_SITTING")) {
                                txtDesc.setHint(activityContext.getResources().getString(R.string.hint_fitness_hobbies));
                            } else if (mCategoryList.get(i).getCategory().getAlias().equals("HANDY_CRAFT")) {
                                txtDesc.setHint(activityContext.getResources().getString(R.string.service_desc_handi));
                            } else if (mCategoryList.get(i).getCategory().getAlias().equals("PET")) {
                                txtDesc.setHint(activityContext.getResources().getString(R.string.service_desc_petcare));
                            }
                            break;
                        }
                    }
                }

                activityContext.hideLoader();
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityContext = (MainActivity) context;
    }

    @Override
    public void onPlaceActivityResult(double longitude, double latitude, String address) {
        txtLocationName.setText(address);
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
    }


    @Override
    public void onError(String message) {

    }

    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        // Hands every forwarded result to the place helper. Results unrelated to place picking
        // reach it as well.
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(String imageURL) {

        ImagesModel imagesModel = new ImagesModel();
        imagesModel.setId(0);
        imagesModel.setImage(imageURL);
        images.add(imagesModel);

        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onImageClick(int index) {
        // Records the removed image's id before removing it. Removing a freshly picked image
        // therefore adds "0" to the list.
        deletedImagesIDs.add(String.valueOf(images.get(index).getId()));
        images.remove(index);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a start-time picker preset to the current time in 12-hour mode. Choosing a start time
     * immediately opens the end-time picker with that hour.
     */
    private void getStartandEndTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Unpadded 24-hour form, so 9:05 PM becomes "21:5".
                startTime = selectedHour + ":" + selectedMinute;
                openTimePicker(startTime, selectedHour);
            }
        }, hour, minute, false);
        mTimePicker.setTitle(activityContext.getResources().getString(R.string.start_time));
        mTimePicker.show();
    }

    /**
     * Compares only hours. With a start hour of 9, an end of 17:00 shows both times formatted
     * through SelectDate from "hh:mm" to "hh:mm a". An end of 8:00 is rejected. An end of 9:45
     * shows no change in the label, though endTime is still stored.
     */
    private void openTimePicker(final String starTime, final int firstHour) {
        Calendar mcurrentTime = Calendar.getInstance();
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                endTime = selectedHour + ":" + selectedMinute;

                // On an end before the start, an edited provider's saved hours are restored, but
                // only when both are present. Otherwise both times and the label are cleared. A
                // snackbar reports the invalid choice in either case.
                if (firstHour > selectedHour) {
                    if (serviceProvider != null) {
                        if (serviceProvider.getOpeningTime() != null && serviceProvider.getClosingTime() != null) {
                            startTime = serviceProvider.getOpeningTime();
                            endTime = serviceProvider.getClosingTime();
                            txtOpenCloseTiming.setText(SelectDate.getFormattedDate(serviceProvider.getOpeningTime(), //time start
                                    "hh:mm", "hh:mm a") + " - " + SelectDate.getFormattedDate(serviceProvider.getClosingTime(),
                                    "hh:mm", "hh:mm a"));
                        }
                    } else {
                        startTime = "";
                        endTime = "";
                        txtOpenCloseTiming.setText("");
                    }

                    CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.invalid_time_selection), activityContext.getResources().getColor(android.R.color.holo_red_light));
                } else if (firstHour < selectedHour) {
                    txtOpenCloseTiming.setText(SelectDate.getFormattedDate(starTime, //time start
                            "hh:mm", "hh:mm a") + " - " + SelectDate.getFormattedDate(endTime,
                            "hh:mm", "hh:mm a"));
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle(activityContext.getResources().getString(R.string.end_time));
        mTimePicker.show();
    }

    /**
     * Runs only after all annotated fields pass. It checks, in order: an image is shown, hours are
     * set or not needed, a location exists, terms are accepted, and categories are loaded. The
     * first failure shows its own toast.
     */
    @Override
    public void onValidationSucceeded() {
        // Counts the child views currently attached to the image strip rather than the images list
        // itself.
        if (recyclerviewImage.getChildCount() > 0) {
            // Hours count as present if either time is non-empty. They are not needed for an
            // edited provider or for categories 1 and 3.
            if (serviceProvider != null || getCategoryID() == 1 || getCategoryID() == 3 || !Utils.isEmptyOrNull(startTime) || !Utils.isEmptyOrNull(endTime)) {
                if (Utils.isEmptyOrNull(txtLocationName.getText().toString())) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_location));
                } else {
                    if (chkboxTermCondition.isChecked()) {
                        // With no categories loaded there is nothing to post as the category id,
                        // so the categories are fetched again and the user must submit once more.
                        if (mCategoryList.size() == 0) {
                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_category));
                            getAllCategories();
                        } else {
                            postMyServiceToService();
                        }
                    } else {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_terms));
                    }
                }
            } else {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_open_close_time));
            }
        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_upload_image_only));
        }
    }

    /**
     * Builds and posts the service request. Only images with id 0 are sent as new uploads, removed
     * ids go as a comma list, and serviceProviderID stays 0 when no provider is being edited.
     */
    private void postMyServiceToService() {
        int serviceProviderID = 0;
        ArrayList<String> newImages = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == 0) {
                newImages.add(images.get(i).getImage());
            }
        }

        if (serviceProvider != null) {
            serviceProviderID = serviceProvider.getId();
        }
        String deletingIDs = TextUtils.join(",", deletedImagesIDs);
        // Joins code and number with a dash, so "+44" and "7700900" give "+44-7700900". setData
        // splits stored numbers on that dash.
        String phoneNumber = txtMobileNumberCode.getText().toString().trim() + "-" + txtMobileNumber.getText().toString().trim();

        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // categoryPosition is the spinner index, not the category id. Empty times are sent as
        // null.
        WebApiRequest.getInstance(activityContext, true).postService("" + serviceProviderID, txtServiceName.getText().toString(), "" + adapterCategory.getItem(categoryPosition).getCategory().getId(),
                phoneNumber, txtLocationName.getText().toString(), txtDesc.getText().toString(),
                longitude, latitude, "", "", "1",
                "1", "", "", "", startTime.equals("")?null:startTime, endTime.equals("")?null:endTime, newImages, deletingIDs, otherArea, new WebApiRequest.APIRequestDataCallBack() {
                    // On success, reloads the profile and then the item counts, and only then
                    // reports and navigates back. Each failure along the way hides the loader and
                    // keeps the user on the form.
                    @Override
                    public void onSuccess(Api_Response response) {
                        activityContext.getUserProfileFromServer(new CallListener() {
                            @Override
                            public void onSuccess() {
                                activityContext.getAllItemsCount(new CallListener() {
                                    @Override
                                    public void onSuccess() {
                                        // Reads the profile just reloaded from the server to
                                        // choose between the updated and created messages.
                                        if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.services_updated));
                                        } else {
                                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.services_created));
                                        }
                                        activityContext.hideLoader();
                                        // Leaves the screen, which triggers onDestroyView and with
                                        // it another profile reload.
                                        activityContext.onBackPressed();
                                    }

                                    @Override
                                    public void onError() {
                                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                                        activityContext.hideLoader();
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                                activityContext.hideLoader();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                        activityContext.hideLoader();
                    }
                });

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the form from the edited provider, or from the stored user when there is none. It is
     * called from the category callback, so the spinner lookup below can find the category.
     */
    private void setData() {
        if (serviceProvider != null) {
            btnUpdate.setText(activityContext.getResources().getString(R.string.update));
            latitude = serviceProvider.getLatitude();
            longitude = serviceProvider.getLongitude();

            txtServiceName.setText(serviceProvider.getName());
            txtLocationName.setText(serviceProvider.getAddress());

            // Any non-zero value checks the box. With the listener attached, this also sets
            // otherArea to 1.
            if (serviceProvider.getOther_area() == 0) {
                otherAreasCheckBox.setChecked(false);
            } else {
                otherAreasCheckBox.setChecked(true);
            }

            // Categories 1 and 3 hide the hours row together with its divider. Other categories
            // show the saved hours and copy them into startTime and endTime, so a resubmit keeps
            // them.
            if (serviceProvider.getCategoryId() == 1 || serviceProvider.getCategoryId() == 3 ) {
                tvOpeningHoursLabel.setVisibility(View.GONE);
                txtOpenCloseTiming.setVisibility(View.GONE);
                viewbelowopenclosetime.setVisibility(View.GONE);
            } else {
                if (serviceProvider.getOpeningTime() != null && serviceProvider.getClosingTime() != null) {
                    startTime = serviceProvider.getOpeningTime();
                    endTime = serviceProvider.getClosingTime();
                    txtOpenCloseTiming.setText(SelectDate.getFormattedDate(serviceProvider.getOpeningTime(), //time start
                            "hh:mm", "hh:mm a") + " - " + SelectDate.getFormattedDate(serviceProvider.getClosingTime(),
                            "hh:mm", "hh:mm a")); //Time End
                }
            }

            txtDesc.setText(serviceProvider.getDescription());
            imagesList = serviceProvider.getImages();
            for (int i = 0; i < serviceProvider.getImages().size(); i++) {
                imageArryList.add(serviceProvider.getImages().get(i).getImage());
            }
            // Replaces images with the provider's list, so a new adapter is built around that
            // list. The old adapter would still point at the discarded one.
            images = serviceProvider.getImages();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);

            imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
            imageAdapter.setimgClickListner(this);
            recyclerviewImage.setLayoutManager(layoutManager);
            recyclerviewImage.setAdapter(imageAdapter);

            // Selects and locks the provider's category. Its id is compared as an int, so equal
            // values match even when the boxed objects differ.
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).getCategory().getId().intValue() == serviceProvider.getCategoryId().intValue()) {
                    spinnerCategory.setSelection(i);
                    spinnerCategory.setEnabled(false);
                    break;
                }
            }

            // Expects the stored "code-number" form written by postMyServiceToService, such as
            // "+44-7700900". The first part fills the code and the second part fills the number.
            String[] phoneNumberSeparated = serviceProvider.getContactNumber().split("-");
            txtMobileNumberCode.setText(phoneNumberSeparated[0]);
            txtMobileNumber.setText(phoneNumberSeparated[1]);

        } else {
            // For a new listing, prefills location and coordinates from the stored user, and the
            // phone only when the user has one.
            latitude = preferenceHelper.getUser().getLatitude();
            longitude = preferenceHelper.getUser().getLongitude();
            txtLocationName.setText(preferenceHelper.getUser().getAddress());

            if (preferenceHelper.getUser().getMobileNumber() != null) {
                String[] phoneNumberSeparated = preferenceHelper.getUser().getMobileNumber().split("-");
                txtMobileNumberCode.setText(phoneNumberSeparated[0]);
                txtMobileNumber.setText(phoneNumberSeparated[1]);
            }
        }

    }

}
