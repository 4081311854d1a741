/*
 * Runs the form that creates or edits an item in the "OTHER" category: it loads that category's
 * subcategories into a spinner, collects a title, description, price, open and close times and
 * images, and sends them to the server. onCreateView binds the views, starts the subcategory
 * request, builds the image strip and spinner, and in edit mode fills the fields from itemWrapper.
 * The submit button runs annotation validation. On success, onValidationSucceeded checks for
 * images, billing and loaded subcategories before postServiceProviderItem sends a create or update
 * request, refreshes item counts and goes back. The caller must set mode, itemWrapper and
 * serviceProvider before the view exists, because setup and submission read them.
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
 * Serves as its own image-pick listener, image-tap listener and validation listener, so every
 * callback works on the same fields.
 */
public class SubmitOtherFragment extends BaseFragment implements BaseActivity.onImageSelectListener,
        ImageAdapter.imgClickListner, Validator.ValidationListener {

    /**
     * Kept as a field so the dialog's own click listener can reach and dismiss it.
     */
    SubmitItemAlertDialog submitItemAlertDialog;

    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;

    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;

    @BindView(R.id.txtUploadPhoto)
    TextView txtUploadPhoto;

    @NotEmpty(trim = true)
    @BindView(R.id.txtprice)
    EditText txtprice;

    @NotEmpty(trim = true)
    @BindView(R.id.etAdTitle)
    EditText etAdTitle;

    @Checked(message = "Terms & Conditions must be checked")
    @BindView(R.id.chkboxTermCondition)
    CheckBox chkboxTermCondition;

    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;

    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;
    private String startTime = "", endTime = "";
    private ArrayList<String> imageArrayList = new ArrayList<>();
    private ImageAdapter imageAdapter;

    private ServiceProviderItemWrapper itemWrapper;

    /**
     * 0 creates and 1 updates. Mode 1 needs itemWrapper set before the view is created, because
     * setData and the update request both read it.
     */
    private int mode;
    /**
     * Its id goes into every create or update request and it is passed to the billing check, so it
     * must be set before the user can submit.
     */
    ServiceProviderObject serviceProvider;
    ArrayAdapter<String> adapterSubCategory;
    /**
     * Holds the full subcategory models in the same order as the names in subCategories, so one
     * spinner position indexes both lists.
     */
    ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    ArrayList subCategories = new ArrayList<>();
    /**
     * Starts at 0 and is set by the spinner listener; it indexes responceSubCategories when the
     * request is built.
     */
    int subCategoryPosition = 0;
    /**
     * Entries with id 0 were picked on this screen and entries with other ids came from the server
     * in edit mode.
     */
    ArrayList<ImagesModel> images;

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

    private Validator validator;

    /**
     * Collects the id of each image the user removes; it is sent as one comma-joined string with
     * the request.
     */
    ArrayList<String> deletedImagesIDs;


    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, because the cast throws ClassCastException for any
        // other activity; many later calls rely on MainActivity methods.
        activityContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_other, container, false);
        // Binding has to come first, because the validator, the adapters and setData all use the
        // bound views.
        unbinder = ButterKnife.bind(SubmitOtherFragment.this, view);
        // Saripaar reads the @NotEmpty and @Checked annotations on this fragment's fields, and
        // results come back through this fragment's validation callbacks.
        validator = new Validator(SubmitOtherFragment.this);
        validator.setValidationListener(this);

        images = new ArrayList<>();
        deletedImagesIDs = new ArrayList<>();
        // Registers this fragment so that images chosen through the activity's dialog arrive at
        // onClick(String).
        activityContext.setImageChoosen(SubmitOtherFragment.this);
        getSubCategories();
        // Builds a default adapter over the empty images list; in edit mode setData then replaces
        // both the list and the adapter.
        setAdapter();
        setSubCategorySpinnerAdapter();
        // In mode 1, fills the fields from itemWrapper once for each view; later starts keep what
        // the user typed.
        setData();
        SpannableString content = CommonUtils.underlineText(getString(R.string.terms_text));
        tvTermsCond.setText(content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(getString(R.string.submit_items));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setAdapter() {
        // Shows images in a horizontal strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);
    }

    private void setSubCategorySpinnerAdapter() {
        adapterSubCategory = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, subCategories);
        adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapterSubCategory);

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subCategoryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getSubCategories() {
        // Asks for the subcategories of the activity's "OTHER" category; errors and a missing
        // network are ignored, which leaves the spinner empty.
        WebApiRequest.getInstance(activityContext, false).getSubCategories(activityContext.getCategory("OTHER").getId(), new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                responceSubCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), SubCategories.class);
                // A recreated view asks again, so the names of an earlier answer are dropped.
                subCategories.clear();

                // An empty answer leaves the spinner empty, and the responceSubCategories size
                // check in onValidationSucceeded then blocks submission.
                if (responceSubCategories.size() > 0) {

                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        subCategories.add(responceSubCategories.get(i).getName());
                    }
                    // The ArrayAdapter wraps the subCategories list itself, so adding names and
                    // notifying is enough to show them.
                    adapterSubCategory.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }


    @OnClick({R.id.btnSubmit, R.id.tvTermsCond, R.id.txtOpenCloseTiming, R.id.txtUploadPhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Saripaar reports the outcome through onValidationSucceeded or onValidationFailed
                // rather than returning a result here.
                validator.validate();
                break;
            case R.id.txtOpenCloseTiming:
                getStartandEndTime();
                break;
            case R.id.tvTermsCond:
                // The terms link opens CMS content through the activity.
                activityContext.getCMS();
                break;
            case R.id.txtUploadPhoto:
                activityContext.openDialog();
                break;

        }
    }

    /**
     * Chains two 12-hour pickers, both starting at the current time. Choosing a start time opens
     * the end picker, and the label changes only after both are set. Cancelling either picker
     * leaves the label as it was, though startTime keeps a start value that was already chosen.
     */
    private void getStartandEndTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM;
                // Hours 0–11 are AM and 12–23 are PM. For example, 13:05 becomes "01:05 PM" and
                // 12:30 stays "12:30 PM".
                if (selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                }

                startTime = String.format("%02d:%02d", selectedHour, selectedMinute) + " " + AM_PM;

                openTimePicker(startTime);
            }
        }, hour, minute, false);//No 24 hour time
        mTimePicker.setTitle("Start Time");
        mTimePicker.show();
    }

    /**
     * The parameter shadows the startTime field, so the label uses the value passed from the start
     * picker.
     */
    private void openTimePicker(final String startTime) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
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
                // The end time is formatted the same way as the start time, so 18:45 becomes
                // "06:45 PM".
                endTime = String.format("%02d:%02d", selectedHour, selectedMinute) + " " + AM_PM;


                // Produces a label such as "09:00 AM - 06:45 PM".
                txtOpenCloseTiming.setText(startTime + " - " + endTime);
            }
        }, hour, minute, false);

        mTimePicker.setTitle("End Time");
        mTimePicker.show();
    }

    /**
     * Receives each image chosen through the activity and adds it with id 0, which marks it for
     * upload in postServiceProviderItem.
     */
    @Override
    public void onClick(String value) {
        ImagesModel imagesModel = new ImagesModel();
        imagesModel.setId(0);
        imagesModel.setImage(value);
        images.add(imagesModel);
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onImageClick(int position) {
        // Tapping an image removes it and records its id first. Removing an image picked on this
        // screen therefore records "0".
        deletedImagesIDs.add(String.valueOf(images.get(position).getId()));
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onValidationSucceeded() {
        // Counts the RecyclerView's current child views rather than the images list, so the image
        // check depends on which rows are laid out.
        if (recyclerviewImage.getChildCount() <= 0) {
            CommonUtils.showToast(activityContext, getString(R.string.err_upload_image));
        } else {
            // Checks run in a fixed order: images first, then billing for this provider, then
            // loaded subcategories. Only when all three pass is the item posted.
            if (activityContext.getUserBillingSettings(serviceProvider)) {
                if (responceSubCategories.size() > 0) {
                    postServiceProviderItem();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_subcategories));
                }
            } else {
                openSubmitItemAlertDialog(getResources().getString(R.string.set_proper_method_billing));
            }
        }
    }

    /**
     * Builds one shared request body, then sends it as a create or an update depending on mode.
     * Both paths hide the loader on every callback. Only a successful request followed by a
     * successful count refresh leaves the screen.
     */
    private void postServiceProviderItem() {
        ArrayList<String> newImages = new ArrayList<>();

        // Only images not yet stored on the server (id 0) are uploaded
        for (int position = 0; position < images.size(); position++) {
            if (images.get(position).getId() == 0) {
                newImages.add(images.get(position).getImage());
            }
        }

        ArrayList<Price> price = new ArrayList<Price>();
        Price priceObj = new Price();
        priceObj.setType("PER ITEM");
        // The leading "0" reads a lone "." as 0, where parseFloat alone would throw.
        priceObj.setPrice(Float.parseFloat("0" + txtprice.getText().toString().trim()));
        price.add(priceObj);

        // The loader stays up until one of the callbacks below hides it.
        activityContext.showLoader(getString(R.string.loading));
        if (mode == Constant.Modes.CREATE) {
            WebApiRequest.getInstance(activityContext, true).postServiceProviderItem(
                    "" + serviceProvider.getId(),
                    etAdTitle.getText().toString(),
                    "" + responceSubCategories.get(subCategoryPosition).getId(),
                    "",
                    txtDesc.getText().toString(),
                    "",
                    price,
                    newImages,
                    TextUtils.join(",", deletedImagesIDs), new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {
                            CommonUtils.showToast(activityContext, response.getMessage());
                            // Item counts are refreshed before navigating back, so the screen the
                            // user returns to sees updated totals.
                            activityContext.getAllItemsCount(new CallListener() {
                                @Override
                                public void onSuccess() {
                                    // On a failed count refresh the loader is hidden but the form
                                    // stays open, even though the item was already saved.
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
        } else if (mode == Constant.Modes.EDIT) {
            WebApiRequest.getInstance(activityContext, true).updateProviderItem("" + serviceProvider.getId(),
                    etAdTitle.getText().toString(),
                    "" + responceSubCategories.get(subCategoryPosition).getId(),
                    "",
                    txtDesc.getText().toString(),
                    "",
                    price,
                    newImages,
                    TextUtils.join(",", deletedImagesIDs), String.valueOf(itemWrapper.getServiceProviderItemInfo().getId()),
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
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing EditText shows its message inline. The terms checkbox is not an EditText,
        // so its "must be checked" message appears as a toast.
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


    private void setData() {
        if (mode == Constant.Modes.EDIT) {
            etAdTitle.setText(itemWrapper.getServiceProviderItemInfo().getName());
            // Reads getPrice() afresh on each loop pass and compares the type with equals, so an
            // entry with a null type would throw.
            for (int i = 0; i < itemWrapper.getServiceProviderItemInfo().getPrice().size(); i++) {
                // The first "PER ITEM" entry wins, and if none exists the price field stays empty.
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                    // Concatenating the float shows whole prices with a decimal, so 10 appears as
                    // "10.0".
                    txtprice.setText("" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice());
                    break;
                }
            }
            txtDesc.setText(itemWrapper.getServiceProviderItemInfo().getDescription());
            // The server's image list replaces the empty one, and the adapter is rebuilt because
            // the adapter made in setAdapter was given the old list.
            images = itemWrapper.getServiceProviderItemInfo().getImages();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
            imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
            imageAdapter.setimgClickListner(this);
            recyclerviewImage.setLayoutManager(layoutManager);
            recyclerviewImage.setAdapter(imageAdapter);
        }
    }

    private void openSubmitItemAlertDialog(String message) {
        FragmentManager fragmentManager = getFragmentManager();
        // Both the submit and cancel buttons of the dialog only dismiss it, so the user stays on
        // the form to fix billing.
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnSubmit:
                    case R.id.iconCancel:
                        submitItemAlertDialog.dismiss();
                        break;
                }
            }
        }, message);
        submitItemAlertDialog.show(fragmentManager, "SubmitItemAlertDialog");
    }

}
