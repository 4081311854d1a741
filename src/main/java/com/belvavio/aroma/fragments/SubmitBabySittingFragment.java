/*
 * Collects a baby-sitting listing (title, description, age, hourly and optional day, week and
 * month prices, a time range, images and a sub-category) and sends it to the server as a new item
 * or as an update of an existing one. onCreateView binds the views, starts the sub-category
 * download and, in edit mode, fills the form from itemWrapper. Picked images come back through
 * onClick(String), and tapping a thumbnail removes it through onImageClick. The submit button runs
 * the Saripaar validator, whose success callback checks images and billing before
 * postServiceProviderItem builds the price list and picks the create or update request by mode.
 * The caller must set mode, itemWrapper (for edit) and serviceProvider before the view is created
 * and submitted.
 */
package com.belvavio.aroma.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ImageAdapter;
import com.belvavio.aroma.models.ImagesModel;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.SubCategories;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment behind the baby-sitting submit form; it is its own image-pick callback, thumbnail-click
 * listener and validation listener.
 */
public class SubmitBabySittingFragment extends BaseFragment implements BaseActivity.onImageSelectListener
        , ImageAdapter.imgClickListner, Validator.ValidationListener {

    Unbinder unbinder;
    @BindView(R.id.txtUploadImg)
    TextView txtUploadImg;
    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;
    @BindView(R.id.etPricePerDayBabySitting)
    EditText etPricePerDayBabySitting;
    @BindView(R.id.etPricePerWeekBabySitting)
    EditText etPricePerWeekBabySitting;
    @BindView(R.id.etPricePerMonthBabySitting)
    EditText etPricePerMonthBabySitting;
    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;
    @BindView(R.id.btnSubmitBabySitting)
    Button btnSubmitBabySitting;
    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;
    private ArrayAdapter<String> adapterSubCategory;
    @BindView(R.id.checkboxTermsConditions)
    @Checked(message = "Terms & Conditions must be checked")
    CheckBox checkboxTermsConditions;

    /**
     * Images shown in the strip; entries with id 0 were picked on this device, and any other id
     * comes from the server's copy of the item.
     */
    ArrayList<ImagesModel> images;
    /**
     * Ids of thumbnails the user removed, sent comma-joined with the request.
     */
    ArrayList<String> deletedImagesIDs;
    @BindView(R.id.spnrAge)
    Spinner spnrAge;
    @BindView(R.id.mGender)
    ImageView mGender;
    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;

    private ArrayAdapter<String> adapterAge;
    /**
     * Item being edited; read in edit mode by setData, the sub-category preselection and the
     * update request.
     */
    private ServiceProviderItemWrapper itemWrapper;
    /**
     * Compared with Constant.Modes.CREATE and EDIT; it must be set before onCreateView because
     * setData reads it there.
     */
    private int mode;
    ImageAdapter imageAdapter;
    Validator validator;
    ArrayList<String> imageArrayList = new ArrayList<>();
    SubmitItemAlertDialog submitItemAlertDialog;
    @NotEmpty(trim = true)
    @BindView(R.id.etAdTitle)
    EditText etAdTitle;
    @NotEmpty(trim = true)
    @BindView(R.id.etPriceBabySitting)
    EditText etPriceBabySitting;

    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;
    /**
     * Both hold text such as "9 : 30 AM", built by the two time pickers in turn.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Sub-categories from the last server answer; babySittingSubCategoryPosition indexes this list
     * when the request is built.
     */
    private ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    /**
     * Spinner position of the chosen sub-category, kept in step by the spinner's listener.
     */
    private int babySittingSubCategoryPosition = 0;
    /**
     * Names shown by adapterSubCategory, which is backed by this same list, so it is filled in
     * place and never replaced.
     */
    private ArrayList subCategories = new ArrayList();
    /**
     * Provider whose id is sent with each request and whose billing settings gate submission.
     */
    ServiceProviderObject serviceProvider;

    public ServiceProviderItemWrapper getItemWrapper() {
        return itemWrapper;
    }

    public void setItemWrapper(ServiceProviderItemWrapper itemWrapper) {
        this.itemWrapper = itemWrapper;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_baby_sitting, container, false);
        unbinder = ButterKnife.bind(this, view);
        imageArrayList = new ArrayList<>();
        images = new ArrayList<>();
        deletedImagesIDs = new ArrayList<>();
        validator = new Validator(this);
        // Registers this fragment with the activity so a picked image arrives in onClick(String).
        activityContext.setImageChoosen(this);
        // Runs before setData so that, in edit mode, setData can replace the empty image adapter
        // built here.
        setAdapter();
        validator.setValidationListener(this);
        // The answer fills subCategories through the adapter that the next line creates, because
        // the callback calls adapterSubCategory.notifyDataSetChanged.
        getSubCategories();
        setSubCategorySpinnerAdapter();
        // Fills the form from itemWrapper in edit mode, once for each view; later starts keep the
        // user's edits and picked images.
        setData();
        SpannableString content = CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        tvTermsCond.setText(content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other Context makes this cast throw.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.submit_items));
        titleBar.showBackButton(getMainActivity());
    }

    /**
     * Builds the sub-category spinner over the shared subCategories list, which starts empty until
     * getSubCategories answers.
     */
    private void setSubCategorySpinnerAdapter() {
        adapterSubCategory = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, subCategories);
        adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapterSubCategory);
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                babySittingSubCategoryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Downloads the sub-categories of the "BABY_SITTING" category, shows their trimmed names in
     * the spinner and, when an item is being edited, selects its current sub-category. The loader
     * shown here is hidden on success, error and no network.
     */
    private void getSubCategories() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, false)
                .getSubCategories(activityContext.getCategory("BABY_SITTING").getId(), new WebApiRequest.APIArrayRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Array_Response response) {
                        // Replaces the whole list, so babySittingSubCategoryPosition now indexes
                        // the fresh answer.
                        responceSubCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), SubCategories.class);
                        // A recreated view asks again, so the names of an earlier answer are dropped.
                        subCategories.clear();
                        if (responceSubCategories.size() > 0) {
                            for (int i = 0; i < responceSubCategories.size(); i++) {
                                subCategories.add(responceSubCategories.get(i).getName().trim());
                            }
                            adapterSubCategory.notifyDataSetChanged();
                        }
                        // Looks up the edited item's sub-category id among the answer; with no
                        // match the first entry (index 0) is selected.
                        if (itemWrapper != null) {
                            int selectedIndex = 0;
                            for (int index = 0; index < responceSubCategories.size(); index++) {
                                if (responceSubCategories.get(index).getId() == itemWrapper.getItem().getSubCategoryId().intValue()) {
                                    selectedIndex = index;
                                    break;
                                }
                            }
                            // Setting the selection also fires onItemSelected, which stores the
                            // index in babySittingSubCategoryPosition.
                            spinnerCategory.setSelection(selectedIndex);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives a picked image and appends it with id 0, which postServiceProviderItem later reads
     * as "new, must be uploaded".
     */
    @Override
    public void onClick(String value) {
        ImagesModel imagesModel = new ImagesModel();
        imagesModel.setId(0);
        imagesModel.setImage(value);
        images.add(imagesModel);
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Removes the tapped thumbnail and records its id so the server can drop it.
     */
    @Override
    public void onImageClick(int position) {
        deletedImagesIDs.add(String.valueOf(images.get(position).getId()));
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Submit runs validation (results come to onValidationSucceeded or onValidationFailed), the
     * terms text asks the activity for the terms page, and the upload text opens the activity's
     * image dialog.
     */
    @OnClick({R.id.btnSubmitBabySitting, R.id.txtUploadImg, R.id.tvTermsCond})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitBabySitting:
                validator.validate();
                break;
            case R.id.tvTermsCond:
                activityContext.getCMS();
                break;
            case R.id.txtUploadImg:
                activityContext.openDialog();
                break;
        }
    }

    /**
     * Opens a 12-hour start-time picker at the current time; confirming it stores startTime and
     * then opens the end-time picker.
     */
    private void getStartandEndTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM;
                // Hours 0–11 are AM and 12–23 PM; hours above 12 are shifted down, so 13:05
                // becomes "1 : 5 PM", 12:30 stays "12 : 30 PM" and 00:15 gives "0 : 15 AM".
                // Minutes are not zero-padded.
                if (selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                }

                startTime = selectedHour + " : " + selectedMinute + " " + AM_PM;
                openTimePicker(startTime);

            }
        }, hour, minute, false);
        mTimePicker.setTitle("Start Time");
        mTimePicker.show();
    }

    /**
     * Opens the end-time picker; the parameter shadows the field and carries the start text chosen
     * in the first picker.
     */
    private void openTimePicker(final String startTime) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM;
                if (selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                }

                endTime = selectedHour + " : " + selectedMinute + " " + AM_PM;
                // Shows the whole range, e.g. "9 : 0 AM - 5 : 30 PM"; only the text view and the
                // two fields change.
                txtOpenCloseTiming.setText(startTime + " - " + endTime);
            }
        }, hour, minute, false);
        mTimePicker.setTitle("End Time");
        mTimePicker.show();
    }

    @OnClick(R.id.txtOpenCloseTiming)
    public void onClick() {
        getStartandEndTime();
    }

    /**
     * Fills the age spinner with "1 Years" to "5 Years" (positions 0 to 4) and attaches a
     * horizontal image strip backed by images.
     */
    private void setAdapter() {
        ArrayList<String> items = new ArrayList<>();

        for (int i = 1; i <= 5; i++) {
            items.add(i + " Years");
        }
        adapterAge = new ArrayAdapter<String>(activityContext, android.R.layout.simple_spinner_item, items);
        adapterAge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrAge.setAdapter(adapterAge);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        // Holds the current images list; setData swaps in a new adapter when it replaces that
        // list.
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);
    }

    /**
     * Runs after the annotated fields pass: without a thumbnail it shows an error, with billing
     * set up it posts the item when sub-categories are loaded, and otherwise it opens the billing
     * dialog.
     */
    @Override
    public void onValidationSucceeded() {
        // Counts the thumbnail views the RecyclerView holds, so an empty image strip gives zero
        // here.
        if (recyclerviewImage.getChildCount() <= 0) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_upload_image));

        } else {
            // Asks the activity whether serviceProvider's billing is set; false leads to the alert
            // dialog instead of a request.
            if (activityContext.getUserBillingSettings(serviceProvider)) {
                // The request indexes responceSubCategories by the spinner position, so an empty
                // list must not get that far.
                if (responceSubCategories.size() > 0)
                    postServiceProviderItem();
                else
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_all_options));
            }else {
                openSubmitItemAlertDialog(activityContext.getResources().getString(R.string.set_proper_method_billing));
            }
            if (!checkboxTermsConditions.isChecked()) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_terms));
            }
        }
    }

    /**
     * Shows each error inline on an EditText, and as a short toast for other views such as the
     * terms checkbox.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds the request body: new images, the price list, the chosen sub-category id and the
     * removed ids, then sends it as create or update according to mode. The loader stays up until
     * a callback hides it.
     */
    private void postServiceProviderItem() {
        ArrayList<String> newImages = new ArrayList<>();
        // Only id 0 entries are sent as images; server-side images stay unless their id is in
        // deletedImagesIDs.
        for (int position = 0; position < images.size(); position++) {
            if (images.get(position).getId() == 0) {
                newImages.add(images.get(position).getImage());
            }
        }
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));

        // The hourly price always goes first; day, week and month entries are added only when
        // their field has text.
        ArrayList<Price> priceList = new ArrayList<>();

        Price priceObject = new Price();
        priceObject.setType("PER HOUR");
        // Per-hour price is always sent. @NotEmpty(trim = true) on the field guarantees text is
        // present before this runs. The leading "0" reads a lone "." as 0 in each price, where
        // parseFloat alone would throw.
        priceObject.setPrice(Float.parseFloat("0" + etPriceBabySitting.getText().toString().trim()));
        priceList.add(priceObject);

        // The emptiness check uses the untrimmed text, so a field of only spaces passes and is
        // sent as 0 ("0" + "" parses to 0.0), while "12.5" becomes "012.5", which is 12.5.
        if (!Utils.isEmptyOrNull(etPricePerDayBabySitting.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER DAY");
            priceObj.setPrice(Float.parseFloat("0" + etPricePerDayBabySitting.getText().toString().trim()));
            priceList.add(priceObj);
        }
        if (!Utils.isEmptyOrNull(etPricePerWeekBabySitting.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER WEEK");
            priceObj.setPrice(Float.parseFloat("0" + etPricePerWeekBabySitting.getText().toString().trim()));
            priceList.add(priceObj);
        }
        if (!Utils.isEmptyOrNull(etPricePerMonthBabySitting.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER MONTH");
            priceObj.setPrice(Float.parseFloat("0" + etPricePerMonthBabySitting.getText().toString().trim()));
            priceList.add(priceObj);
        }
        // Create sends the provider id, title, sub-category id, description and prices, with empty
        // and "0" strings in the two fixed slots.
        if (mode == Constant.Modes.CREATE) {
            WebApiRequest.getInstance(activityContext, true)
                    .postServiceProviderItem("" + serviceProvider.getId(),
                            etAdTitle.getText().toString(),
                            "" + responceSubCategories.get(babySittingSubCategoryPosition).getId(),
                            "",
                            txtDesc.getText().toString(),
                            "0",
                            priceList,
                            newImages,
                            TextUtils.join(",", deletedImagesIDs),
                            new WebApiRequest.APIRequestDataCallBack() {
                                @Override
                                public void onSuccess(Api_Response response) {
                                    CommonUtils.showToast(activityContext, response.getMessage());
                                    // After a success, refreshes the item counts and, once they
                                    // return, leaves the form through the back action; the loader
                                    // is also hidden right after this call is made.
                                    activityContext.getAllItemsCount(new CallListener() {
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

        // Same request as create plus the edited item's id, so itemWrapper must be set in this
        // mode.
        if (mode == Constant.Modes.EDIT) {
            WebApiRequest.getInstance(activityContext, true)
                    .updateProviderItem("" + serviceProvider.getId(),
                            etAdTitle.getText().toString(),
                            "" + responceSubCategories.get(babySittingSubCategoryPosition).getId(),
                            "",
                            txtDesc.getText().toString(),
                            "0",
                            priceList,
                            newImages,
                            TextUtils.join(",", deletedImagesIDs),
                            String.valueOf(itemWrapper.getServiceProviderItemInfo().getId()),
                            new WebApiRequest.APIRequestDataCallBack() {
                                @Override
                                public void onSuccess(Api_Response response) {
                                    CommonUtils.showToast(activityContext, response.getMessage());
                                    activityContext.getAllItemsCount(new CallListener() {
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
    }

    /**
     * In edit mode, copies the item's title, age, prices, description and images into the form.
     */
    private void setData() {
        if (mode == Constant.Modes.EDIT) {
            etAdTitle.setText(itemWrapper.getServiceProviderItemInfo().getName());
            spnrAge.setSelection(getSpinnerPosition("" + itemWrapper.getServiceProviderItemInfo().getAge()));
            for (int i = 0; i < itemWrapper.getServiceProviderItemInfo().getPrice().size(); i++) {
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER HOUR")) {
                    // Drops a trailing ".0" from the number's text so whole prices show without
                    // decimals, e.g. 25.0 becomes "25" while 10.05 stays "10.05".
                    etPriceBabySitting.setText(("" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice()).replaceAll("\\.0$", ""));
                }
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER DAY")) {
                    etPricePerDayBabySitting.setText(("" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice()).replaceAll("\\.0$", ""));
                }
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER WEEK")) {
                    etPricePerWeekBabySitting.setText(("" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice()).replaceAll("\\.0$", ""));
                }
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER MONTH")) {
                    etPricePerMonthBabySitting.setText(("" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice()).replaceAll("\\.0$", ""));
                }
            }
            txtDesc.setText(itemWrapper.getServiceProviderItemInfo().getDescription());

            // From here images is the item's own list, so later picks and removals change it
            // directly.
            images = itemWrapper.getServiceProviderItemInfo().getImages();

            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
            // A new adapter is needed because the one from setAdapter still holds the old list.
            imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
            imageAdapter.setimgClickListner(this);
            recyclerviewImage.setLayoutManager(layoutManager);
            recyclerviewImage.setAdapter(imageAdapter);
        }
    }

    /**
     * Maps the age text to a spinner position: "1.0" to 0 up to "5.0" to 4; any other text,
     * including "1", falls back to 0.
     */
    private int getSpinnerPosition(String age) {
        int position = 0;
        if (age.equals("1.0")) {
            position = 0;
        } else if (age.equals("2.0")) {
            position = 1;
        } else if (age.equals("3.0")) {
            position = 2;
        } else if (age.equals("4.0")) {
            position = 3;
        } else if (age.equals("5.0")) {
            position = 4;
        }
        return position;
    }

    /**
     * Shows a SubmitItemAlertDialog with the message; both its cancel icon and its submit button
     * only close it.
     */
    private void openSubmitItemAlertDialog(String message) {
        FragmentManager fragmentManager = getFragmentManager();
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iconCancel:
                            case R.id.btnSubmit:
                                submitItemAlertDialog.dismiss();
                                break;
                        }
                    }
                },
                message);
        // The dialog is kept in submitItemAlertDialog so the click listener above can dismiss it.
        submitItemAlertDialog.show(fragmentManager, "SubmitItemAlertDialog");
    }
}
