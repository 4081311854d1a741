/*
 * Lets a service provider create or edit a pet listing with a title, pet type, age, description,
 * hourly, daily, weekly and monthly prices, an opening-hours pair and images. The caller sets mode
 * and the provider, and in edit mode the item wrapper, before the view is built. onCreateView then
 * fills the age spinner, starts the pet-type request and, when editing, copies the stored item
 * into the fields. Pressing submit runs the annotation validator, whose success callback checks
 * images and billing before postServiceProviderItem sends a create or an update request. Images
 * picked through the host activity and removed through the adapter are tracked, so the request
 * carries only new uploads and the IDs to delete.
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
 * Receives picked images through onImageSelectListener, removal taps through imgClickListner and
 * validation results through ValidationListener; onCreateView registers all three.
 */
public class SubmitPetItemFragment extends BaseFragment implements BaseActivity.onImageSelectListener,
        ImageAdapter.imgClickListner, Validator.ValidationListener {
    @NotEmpty(trim = true)
    @BindView(R.id.txtTitle)
    EditText txtTitle;
    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;
    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;
    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;
    @BindView(R.id.spnrAge)
    Spinner spnrAge;
    @BindView(R.id.txtUploadImg)
    TextView txtUploadImg;
    @Checked(message = "Terms & Conditions must be checked")
    @BindView(R.id.chkboxTermCondition)
    CheckBox chkboxTermCondition;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    Unbinder unbinder;
    SubmitItemAlertDialog submitItemAlertDialog;
    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;
    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;
    /**
     * The images currently shown. Entries with ID 0 were picked in this session; the others came
     * from the stored item. In edit mode setData replaces this list with the item's own.
     */
    ArrayList<ImagesModel> images;
    ServiceProviderObject serviceProvider;
    /**
     * The hourly price is the only required price. Day, week and month may stay empty, and they
     * are then left out of the request.
     */
    @BindView(R.id.edtxtPriceHour)
    @NotEmpty(trim = true)
    EditText edtxtPriceHour;
    @BindView(R.id.edtxtPriceDay)
    EditText edtxtPriceDay;
    @BindView(R.id.edtxtPriceWeek)
    EditText edtxtPriceWeek;
    @BindView(R.id.edtxtPriceMonth)
    EditText edtxtPriceMonth;
    /**
     * IDs of every image removed by tapping, including the 0 of a new image. They are sent
     * comma-joined as one string.
     */
    ArrayList<String> deletedImagesIDs;
    Validator validator;
    private Context context;
    /**
     * Filled by the two time pickers and only shown in txtOpenCloseTiming.
     */
    private String startTime = "";
    private String endTime = "";
    private ArrayList<String> imageArrayList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Compared with Constant.Modes.CREATE and EDIT. The caller sets it before onCreateView,
     * because both view setup and submit branch on it.
     */
    private int mode;
    private ArrayAdapter<String> adapterAge;
    private ArrayAdapter<String> adapterSubCategory;
    private ServiceProviderItemWrapper itemWrapper;

    /**
     * Pet types from the server, in response order. subCategories holds their names at the same
     * indexes, so the spinner position picks the entry whose ID is sent.
     */
    private ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    private int subCategoryPosition = 0;
    /**
     * Raw list shared with adapterSubCategory. It is changed in place so the adapter sees the new
     * names without being rebuilt.
     */
    private ArrayList subCategories = new ArrayList<>();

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
        View view = inflater.inflate(R.layout.fragment_submit_pet_item, container, false);
        // Binding must come first, because every later step touches bound views.
        unbinder = ButterKnife.bind(this, view);
        // Registers for image picks, which then arrive in onClick(String).
        activityContext.setImageChoosen(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        images = new ArrayList<ImagesModel>();
        deletedImagesIDs = new ArrayList<String>();
        // setAdapter builds the image adapter over the still-empty images list. When editing,
        // setData later swaps both the list and the adapter.
        setAdapter();
        // The request is issued before the spinner adapter exists. Its callback fills the shared
        // subCategories list and notifies adapterSubCategory, which setSubCategorySpinnerAdapter
        // creates next.
        getSubCategories();
        setSubCategorySpinnerAdapter();
        if (getMode() == Constant.Modes.EDIT)
            setData();

        SpannableString content = CommonUtils.underlineText(activityContext.getResources()
                .getString(R.string.terms_text));
        tvTermsCond.setText(content);
        return view;
    }

    private void setSubCategorySpinnerAdapter() {
        adapterSubCategory = new ArrayAdapter<String>(activityContext,
                R.layout.custom_spinner_item, subCategories);
        adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapterSubCategory);

        spinnerCategory
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                               @Override
                                               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                   // Only the index is kept; the ID is looked up in
                                                   // responceSubCategories at submit time.
                                                   subCategoryPosition = position;
                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {

                                               }
                                           }

                );
    }

    private void getSubCategories() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Asks for the subcategories of the category that the activity returns for "PET".
        WebApiRequest.getInstance(activityContext, false).getSubCategories(
                        activityContext.getCategory("PET").getId(),
                new WebApiRequest.APIArrayRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Array_Response response) {
                        responceSubCategories = JsonHelpers
                                .convertToArrayModelClass(response.getResult(),
                                        SubCategories.class);
                        // A recreated view asks again, so the names of an earlier answer are dropped.
                        subCategories.clear();

                        if (responceSubCategories.size() > 0) {
                            for (int i = 0; i < responceSubCategories.size(); i++) {
                                subCategories.add(responceSubCategories.get(i).getName());
                            }
                            adapterSubCategory.notifyDataSetChanged();
                        }

                        // When editing, selects the pet type whose ID equals the item's stored
                        // subcategory ID. With no match, or an empty list, index 0 is selected.
                        if (mode == Constant.Modes.EDIT) {
                            int selectedIndex = 0;
                            for (int i = 0; i < responceSubCategories.size(); i++) {
                                if (responceSubCategories.get(i).getId() == itemWrapper.getItem()
                                        .getSubCategoryId().intValue()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                            spinnerCategory.setSelection(selectedIndex);
                        }

                        activityContext.hideLoader();
                    }

                    // On error or no network the lists keep their earlier contents, which are
                    // empty on a first load. In that case submit shows the select_pettype toast
                    // instead of posting.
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

    @OnClick({R.id.btnSubmit, R.id.txtOpenCloseTiming, R.id.txtUploadImg, R.id.tvTermsCond})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // validate() checks the annotated fields and then calls back either
                // onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;
            case R.id.txtOpenCloseTiming:
                // Opens the start-time picker, which chains on to the end-time picker.
                getStartandEndTime();
                break;
            // The cast needs the host to be MainActivity. The chosen image comes back through
            // onClick(String).
            case R.id.txtUploadImg:
                ((MainActivity) context).openDialog();
                break;
            case R.id.tvTermsCond:
                activityContext.getCMS();
                break;

        }
    }


    /**
     * Shows a picker seeded with the current time in non-24-hour mode. On set, it formats the
     * start time and opens the end-time picker with it.
     */
    private void getStartandEndTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String AM_PM;
                        // Hours 0 to 11 are AM and 12 to 23 are PM, and only hours above 12 are
                        // reduced. So 13:05 gives "1 : 5 PM", 12:30 gives "12 : 30 PM" and 0:30
                        // stays "0 : 30 AM"; minutes are not zero-padded.
                        if (selectedHour < 12) {
                            AM_PM = "AM";
                        } else {
                            AM_PM = "PM";
                        }
                        if (selectedHour > 12)
                            selectedHour -= 12;
                        startTime = selectedHour + " : " + selectedMinute + " " + AM_PM;
                        // The end picker receives the start string as a parameter. If the end
                        // picker is cancelled, the label keeps its previous text.
                        openTimePicker(startTime);
                    }
                }, hour, minute, false);

        mTimePicker.setTitle("Start Time");
        mTimePicker.show();
    }

    /**
     * Second step of the pair: formats the end time the same way and writes "start - end" into the
     * label, e.g. "9 : 0 AM - 5 : 30 PM".
     */
    private void openTimePicker(final String startTime) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String AM_PM;
                        if (selectedHour < 12) {
                            AM_PM = "AM";
                        } else {
                            AM_PM = "PM";
                        }
                        if (selectedHour > 12)
                            selectedHour -= 12;
                        endTime = selectedHour + " : " + selectedMinute + " " + AM_PM;
                        txtOpenCloseTiming.setText(startTime + " - " + endTime);
                    }
                }, hour, minute, false);

        mTimePicker.setTitle("End Time");
        mTimePicker.show();
    }


    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.submit_items));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the MainActivity cast, the time pickers and the validation messages; the other
        // calls use activityContext.
        this.context = context;
    }

    /**
     * Age choices are "< 1 year", "1 year", then "2 years" to "100 years", 101 entries in all. An
     * entry's position is the age sent for it, 0 standing for under one year.
     */
    private void setAdapter() {
        ArrayList<String> items = new ArrayList<>();
        items.add("< 1 year");
        items.add("1 year");
        for (int i = 2; i <= 100; i++) {
            items.add(i + " years");
        }

        adapterAge = new ArrayAdapter<String>(activityContext,
                android.R.layout.simple_spinner_item, items);
        adapterAge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrAge.setAdapter(adapterAge);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // The adapter wraps the images list itself, so picks appended to that list only need a
        // notify.
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);

    }

    @Override
    public void onClick(String value) {
        // A picked image gets ID 0, which marks it as new; postServiceProviderItem uploads only
        // entries with that ID.
        ImagesModel imagesModel = new ImagesModel();
        imagesModel.setId(0);
        imagesModel.setImage(value);
        images.add(imagesModel);
        imageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onImageClick(int position) {
        // The ID is recorded before removal. For a new image this adds "0"; removing stored images
        // 12 and 7 later sends "12,7".
        deletedImagesIDs.add(String.valueOf(images.get(position).getId()));
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onValidationSucceeded() {

        // getChildCount counts the image views laid out in the RecyclerView. With none shown, the
        // submit stops here with a toast.
        if (recyclerviewImage.getChildCount() <= 0) {
            CommonUtils.showToast(activityContext, activityContext.getResources()
                    .getString(R.string.err_upload_image));
            return;
        }

        // Billing must be set for this provider before posting; otherwise an alert explains this.
        // Posting also needs the pet types loaded, because subCategoryPosition indexes
        // responceSubCategories.
        if (activityContext.getUserBillingSettings(serviceProvider)) {
            if (responceSubCategories.size() > 0)
                postServiceProviderItem();
            else
                CommonUtils.showToast(activityContext, activityContext.getResources()
                        .getString(R.string.select_pettype));
        } else {
            openSubmitItemAlertDialog(activityContext.getResources()
                    .getString(R.string.set_proper_method_billing));
        }
        if (!chkboxTermCondition.isChecked()) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_terms));
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is shown on its own view: inline on a text field, or as a toast for the
        // checkbox or any other view.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void postServiceProviderItem() {

        // Only images with ID 0 are sent as uploads. Stored images stay on the server unless their
        // IDs are in deletedImagesIDs.
        ArrayList<String> newImages = new ArrayList<>();

        for (int x = 0; x < images.size(); x++) {
            if (images.get(x).getId() == 0)
                newImages.add(images.get(x).getImage());
        }

        // Prices are sent as type and amount pairs in hour, day, week, month order, each optional
        // type only when its field has text. For example, hour "12" and month "300" give PER HOUR
        // 12.0 followed by PER MONTH 300.0.
        ArrayList<Price> priceList = new ArrayList<>();
        Price priceObject = new Price();
        priceObject.setType("PER HOUR");
        // The leading "0" reads a lone "." as 0, where parseFloat alone would throw. The optional
        // fields below are checked only for emptiness.
        priceObject.setPrice(Float.parseFloat("0" + edtxtPriceHour.getText().toString().trim()));
        priceList.add(priceObject);
        if (!Utils.isEmptyOrNull(edtxtPriceDay.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER DAY");
            priceObj.setPrice(Float.parseFloat("0" + edtxtPriceDay.getText().toString().trim()));
            priceList.add(priceObj);
        }
        if (!Utils.isEmptyOrNull(edtxtPriceWeek.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER WEEK");
            priceObj.setPrice(Float.parseFloat("0" + edtxtPriceWeek.getText().toString().trim()));
            priceList.add(priceObj);
        }
        if (!Utils.isEmptyOrNull(edtxtPriceMonth.getText().toString())) {
            Price priceObj = new Price();
            priceObj.setType("PER MONTH");
            priceObj.setPrice(Float.parseFloat("0" + edtxtPriceMonth.getText().toString().trim()));
            priceList.add(priceObj);
        }

        // One loader covers the request and also the count refresh that follows a success.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Create and update send the same fields, and the update adds the stored item's ID. Age is
        // the spinner position, and the pet type is the ID at subCategoryPosition.
        if (mode == Constant.Modes.CREATE) {
            WebApiRequest.getInstance(activityContext, true).
                    postServiceProviderItem("" + serviceProvider.getId(),
                            txtTitle.getText().toString(),
                            "" + responceSubCategories.get(subCategoryPosition).getId(),
                            "", txtDesc.getText()
                                    .toString(),
                            "" + spnrAge.getSelectedItemPosition(),
                            priceList, newImages, TextUtils.join(",", deletedImagesIDs), new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {

                            CommonUtils.showToast(activityContext, response.getMessage());
                            // After a successful save, the item counts are refreshed before
                            // returning to the previous screen. If that refresh fails, the loader
                            // is hidden and the form stays open.
                            activityContext.getAllItemsCount(new CallListener() {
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
        }

        if (mode == Constant.Modes.EDIT) {
            WebApiRequest.getInstance(activityContext, true).
                    updateProviderItem("" + serviceProvider.getId(),
                            txtTitle.getText().toString(),
                            "" + responceSubCategories.get(subCategoryPosition).getId(),
                            "", txtDesc.getText().toString(),
                            "" + spnrAge.getSelectedItemPosition(),
                            priceList, newImages, TextUtils.join(",", deletedImagesIDs),
                            String.valueOf(itemWrapper.getServiceProviderItemInfo().getId()),
                            new WebApiRequest.APIRequestDataCallBack() {
                                @Override
                                public void onSuccess(Api_Response response) {
                                    CommonUtils.showToast(activityContext, response.getMessage());
                                    // Same refresh-then-back sequence as the create branch.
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
     * Copies the stored item into the form. onCreateView calls it in edit mode after binding; the
     * pet type is selected later, when the subcategory request returns.
     */
    private void setData() {

        if (mode == Constant.Modes.EDIT) {
            txtTitle.setText(itemWrapper.getServiceProviderItemInfo().getName());

            // Each stored price is matched to one of the four fields by its type string. Unknown
            // types are ignored, and when a type repeats the last one wins.
            for (int x = 0; x < itemWrapper.getServiceProviderItemInfo().getPrice().size(); x++) {
                // A whole price prints as e.g. 25.0, and removing the trailing ".0" shows "25";
                // 10.05 stays "10.05".
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(x).getType().equals("PER HOUR"))
                    edtxtPriceHour.setText((itemWrapper.getServiceProviderItemInfo().
                            getPrice().get(x).getPrice() + "").replaceAll("\\.0$", ""));

                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(x).getType().equals("PER DAY"))
                    edtxtPriceDay.setText((itemWrapper.getServiceProviderItemInfo().
                            getPrice().get(x).getPrice() + "").replaceAll("\\.0$", ""));

                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(x).getType().equals("PER WEEK"))
                    edtxtPriceWeek.setText((itemWrapper.getServiceProviderItemInfo().
                            getPrice().get(x).getPrice() + "").replaceAll("\\.0$", ""));

                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(x).getType().equals("PER MONTH"))
                    edtxtPriceMonth.setText((itemWrapper.getServiceProviderItemInfo().
                            getPrice().get(x).getPrice() + "").replaceAll("\\.0$", ""));
            }
            txtDesc.setText(itemWrapper.getServiceProviderItemInfo().getDescription());
            // The age arrives as a number, and its text form is mapped back to a spinner position.
            spnrAge.setSelection(getSpinnerPosition("" + itemWrapper.getServiceProviderItemInfo().getAge()));
            // The images field now points at the item's own list, so a new adapter is built; the
            // one from setAdapter still wraps the old list.
            images = itemWrapper.getServiceProviderItemInfo().getImages();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
            imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
            imageAdapter.setimgClickListner(this);
            recyclerviewImage.setLayoutManager(layoutManager);
            recyclerviewImage.setAdapter(imageAdapter);
        }
    }

    /**
     * Maps a stored age to its position in the age spinner, which is the age in years as sent on
     * submit: "0" ("< 1 year") to "100", or "1.0" and the like. Other values give 0.
     */
    private int getSpinnerPosition(String age) {
        int position = 0;
        for (int i = 0; i <= 100; i++) {
            if (age.equals("" + i) || age.equals(i + ".0")) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Both the cancel icon and the dialog's submit button only dismiss the dialog; nothing is
     * posted from here.
     */
    private void openSubmitItemAlertDialog(String message) {
        FragmentManager fragmentManager = getFragmentManager();
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iconCancel:
                        submitItemAlertDialog.dismiss();
                        break;
                    case R.id.btnSubmit:

                        submitItemAlertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, message);
        submitItemAlertDialog.show(fragmentManager, "SubmitItemAlertDialog");
    }
}
