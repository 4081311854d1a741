/*
 * Form screen for creating or editing a food item of a service provider. When the view is created
 * it binds the views, asks the web API for the FOOD sub categories and the allergens, and in edit
 * mode fills the fields from itemWrapper. The caller must set mode, serviceProvider and, for edit
 * mode, itemWrapper before the view is created, since onCreateView and the submit path read them.
 * The submit button runs the Saripaar validator; on success, checks on images, billing settings,
 * price and loaded sub categories gate postServiceProviderItem, which sends either a create or an
 * update request. Images picked through the host activity, images removed by tapping and checked
 * allergens are kept in lists that go out with that request.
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
import com.belvavio.aroma.adapters.AllergensGridAdapter;
import com.belvavio.aroma.custom.ExpandedGridView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.Allergens;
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
 * Listens for images chosen in the host activity, for taps on image thumbnails and for the
 * validator's result; each listener feeds state that postServiceProviderItem sends.
 */
public class SubmitFoodFragment extends BaseFragment implements BaseActivity.onImageSelectListener, ImageAdapter.imgClickListner,
        Validator.ValidationListener {

    @BindView(R.id.txtUploadPhoto)
    TextView txtUploadPhoto;
    @BindView(R.id.textView5)
    TextView tvAllergensLabel;
    /**
     * The Checked rule fails validation while the box is unticked, and onValidationFailed then
     * shows its message as a toast.
     */
    @BindView(R.id.chkboxTermCondition)
    @Checked(message = "Terms & Conditions must be checked")
    CheckBox chkboxTermCondition;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    Unbinder unbinder;
    ArrayAdapter<String> adapterSubCategory;
    /**
     * trim = true makes input of only spaces fail the NotEmpty rule; the same holds for the title
     * and description below.
     */
    @NotEmpty(trim = true)
    @BindView(R.id.txtprice)
    EditText txtprice;
    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;

    ServiceProviderObject serviceProvider;
    AllergensGridAdapter allergensGridAdapter;
    SubmitItemAlertDialog submitItemAlertDialog;
    @NotEmpty(trim = true)
    @BindView(R.id.etAdTitle)
    EditText etAdTitle;
    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;

    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;
    /**
     * Images shown in the strip; entries with id 0 were picked on this screen, others came with
     * the item being edited. setData replaces this list in edit mode.
     */
    ArrayList<ImagesModel> images;
    /**
     * Ids of images removed by tapping, sent comma-joined with the request; removing an image
     * picked on this screen adds "0".
     */
    ArrayList<String> deletedImagesIDs;
    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;
    /**
     * Start time from the first picker, formatted like "03:05 PM"; it is kept even if the end
     * picker is then dismissed.
     */
    private String firstTime = "";
    private String secondTime = "";
    private ArrayList<String> imageArrayList = new ArrayList<>();
    @BindView(R.id.rvAllergens)
    ExpandedGridView rvAllergens;
    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;
    private ImageAdapter imageAdapter;

    /**
     * Compared with Constant.Modes.CREATE and Constant.Modes.EDIT; a value matching neither loads
     * no item data and makes submit send no request.
     */
    private int mode;
    /**
     * Read in edit mode only, by setData, the sub category preselection and the update request.
     */
    private ServiceProviderItemWrapper itemWrapper;

    public ServiceProviderItemWrapper getItemWrapper() {
        return itemWrapper;
    }

    public void setItemWrapper(ServiceProviderItemWrapper itemWrapper) {
        this.itemWrapper = itemWrapper;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Must be called before the view is created, because onCreateView reads mode through setData.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Read on submit, for the billing check and as the provider id of the request.
     */
    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    private Validator validator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other Context makes this cast throw
        // ClassCastException. activityContext serves every API call, loader and toast here.
        activityContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_food, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The validator reads the Saripaar annotations on the fields above and reports to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Fresh lists on each view creation, so deletions recorded on an earlier view are not
        // sent.
        images = new ArrayList<>();
        deletedImagesIDs = new ArrayList<>();
        // Registers this fragment so the activity calls onClick(String) with the chosen image.
        activityContext.setImageChoosen(this);

        // The request goes out before setSubCategorySpinnerAdapter builds adapterSubCategory,
        // which its success callback uses.
        getSubCategories();
        // Its callback adds to the field allergensGridAdapter as it is when the answer arrives,
        // not as it was when the request went out.
        getAllergens();
        setAdapter();
        setSubCategorySpinnerAdapter();
        // In edit mode, fills the form from itemWrapper once for each view, after the adapters
        // above exist; later starts keep the user's edits.
        setData();

        // Underlines the terms text; tapping it calls getCMS through onClick.
        SpannableString content = CommonUtils.underlineText(activityContext.getResources()
                .getString(R.string.terms_text));
        tvTermsCond.setText(content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets the title bar to the home toolbar, then sets the submit title and a back button.
     */
    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.submit_items));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Sub categories from the last successful answer; a spinner position indexes this list,
     * because subCategories holds their names in the same order.
     */
    ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    ArrayList<Allergens> listAllergens = new ArrayList<>();
    /**
     * Checked allergen ids are kept as strings. remove drops only the first equal entry. The list
     * is sent comma-joined.
     */
    ArrayList<String> arrayListAllergens = new ArrayList<>();
    /**
     * Names shown by the spinner; adapterSubCategory wraps this same list, so clearing, refilling
     * and notifyDataSetChanged update the spinner.
     */
    ArrayList subCategories = new ArrayList<>();
    /**
     * Index into responceSubCategories of the chosen sub category; it stays 0 until the spinner
     * reports a selection.
     */
    int foodSubCategoryPosition = 0;

    private void setAdapter() {
        // Each view starts with an unchecked grid, so the ids checked on an earlier view go.
        arrayListAllergens.clear();
        // Create-mode grid with no allergens yet, which getAllergens fills; checking and
        // unchecking keep arrayListAllergens in step.
        allergensGridAdapter = new AllergensGridAdapter(activityContext, R.layout.item_allergens
                , new ArrayList<Allergens>(), new AllergensGridAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(Allergens item) {
                arrayListAllergens.add(String.valueOf(item.getId()));
            }

            @Override
            public void onItemUnCheck(Allergens item) {
                arrayListAllergens.remove(String.valueOf(item.getId()));
            }
        });

        rvAllergens.setAdapter(allergensGridAdapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        // images is passed in here; onClick(String) and onImageClick change that list and then
        // call notifyDataSetChanged.
        this.imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);
    }


    private void setSubCategorySpinnerAdapter() {
        // custom_spinner_item styles the closed spinner, while the drop-down rows use the platform
        // layout.
        adapterSubCategory = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, subCategories);
        adapterSubCategory
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapterSubCategory);
        spinnerCategory
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Only the index is recorded; the sub category id is looked up when
                        // posting.
                        foodSubCategoryPosition = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private void getSubCategories() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Asks for the sub categories of the FOOD category; the loader shown here is hidden by
        // whichever of the three callbacks runs.
        WebApiRequest.getInstance(activityContext, false).getSubCategories(activityContext.getCategory("FOOD").getId(), new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                responceSubCategories = JsonHelpers.convertToArrayModelClass(
                        response.getResult(), SubCategories.class);
                // A recreated view asks again, so the names of an earlier answer are dropped.
                subCategories.clear();
                // An empty answer leaves the names list empty, and onValidationSucceeded then
                // refuses to post.
                if (responceSubCategories.size() > 0) {
                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        subCategories.add(responceSubCategories.get(i).getName());
                    }
                    adapterSubCategory.notifyDataSetChanged();
                }
                if (mode == Constant.Modes.EDIT) {
                    // Preselect the sub category of the item being edited
                    int position = 0;
                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        // Matches by id against getItem().getSubCategoryId(); with no match the
                        // position stays 0. For example, ids [4, 7, 9] with item sub category 7
                        // select index 1.
                        if (responceSubCategories.get(i).getId() == itemWrapper.getItem().getSubCategoryId().intValue()) {
                            position = i;
                            break;
                        }
                    }
                    spinnerCategory.setSelection(position);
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

    private void getAllergens() {
        // No loader is shown here; on error or no network the grid stays without allergens.
        WebApiRequest.getInstance(activityContext, false).getAllergens(new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                // listAllergens is replaced with the answer, and the answer is appended to the
                // grid.
                listAllergens = JsonHelpers
                        .convertToArrayModelClass(response.getResult(),
                                Allergens.class);
                allergensGridAdapter.addAll(listAllergens);
                allergensGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    @OnClick({R.id.btnSubmit, R.id.txtUploadPhoto, R.id.txtOpenCloseTiming, R.id.tvTermsCond})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Only starts validation; the outcome arrives in onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
                break;
            case R.id.txtUploadPhoto:
                // The image chosen in the activity comes back through onClick(String), the
                // listener registered in onCreateView.
                activityContext.openDialog();
                break;
            case R.id.txtOpenCloseTiming:
                getStartandEndTime();
                break;
            case R.id.tvTermsCond:
                activityContext.getCMS();
                break;
            default:
                break;
        }
    }


    /**
     * Chains two 12-hour pickers that open at the current time: this one takes the start time and
     * then opens openTimePicker for the end.
     */
    private void getStartandEndTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                String AM_PM;
                // Converts the 24-hour value for display: 15:05 becomes "03:05 PM", 12:30 stays
                // "12:30 PM", and 00:10 shows as "00:10 AM" because only hours above 12 are
                // reduced.
                if (selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }
                if (selectedHour > 12) {
                    selectedHour -= 12;
                }

                firstTime = String.format("%02d:%02d", selectedHour, selectedMinute) + " " + AM_PM;
                // Passed along so the end picker can write both times into the label together.
                openTimePicker(firstTime);

            }
        }, hour, minute, false);
        mTimePicker.setTitle("Start Time");
        mTimePicker.show();
    }


    private void openTimePicker(final String firstTime) {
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
                    selectedHour -= 12;
                }
                secondTime = String.format("%02d:%02d", selectedHour, selectedMinute) + " " + AM_PM;
                // Only the label shows the range; firstTime and secondTime keep the two parts.
                txtOpenCloseTiming.setText(firstTime + " - " + secondTime);


            }
        }, hour, minute, false);
        mTimePicker.setTitle("End Time");
        mTimePicker.show();
    }


    /**
     * Each chosen image is appended, so picking the same one twice lists it twice.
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
        // The id is recorded before removal. The position comes from the adapter and must be
        // within images.
        deletedImagesIDs.add(String.valueOf(images.get(position).getId()));
        images.remove(position);
        imageAdapter.notifyDataSetChanged();


    }

    @Override
    public void onValidationSucceeded() {

        // Counts the image views the RecyclerView holds at this moment, not images.size().
        if (recyclerviewImage.getChildCount() <= 0) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_upload_image));
        } else {
            // When the billing check fails, a dialog asks for a billing method and nothing is
            // posted.
            if (activityContext.getUserBillingSettings(serviceProvider)) {
                // The NotEmpty rule only rejects blank input. The leading "0" reads a lone "." as
                // 0, which gets the price message below, where parseFloat alone would throw.
                if (Float.parseFloat("0" + txtprice.getText().toString().trim()) > 0) {
                    // Posting also needs loaded sub categories, since postServiceProviderItem
                    // indexes responceSubCategories.
                    if (responceSubCategories.size() > 0)
                        postServiceProviderItem();
                    else {
                        CommonUtils.showToast(activityContext,
                                activityContext.getResources().getString(R.string.select_all_options));
                    }
                } else {
                    CommonUtils.showToast(activityContext,
                            activityContext.getResources().getString(R.string.price_must_be_zero_greater));
                }
            } else {
                openSubmitItemAlertDialog(activityContext.getResources().getString(R.string.set_proper_method_billing));

            }
            // Runs whatever the branches above did, including after a request has been sent.
            if (!chkboxTermCondition.isChecked()) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_terms));
            }
        }
    }


    private void postServiceProviderItem() {
        // Only images added locally (id 0) are uploaded
        ArrayList<String> newImages = new ArrayList<>();
        // Images that came with the item keep their nonzero ids and are left out.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == 0) {
                newImages.add(images.get(i).getImage());
            }
        }
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        ArrayList<Price> price = new ArrayList<>();
        Price priceObj = new Price();
        // A single PER ITEM price is sent; setData reads the same type back in edit mode.
        priceObj.setType("PER ITEM");
        // Parses the untrimmed text; Float.parseFloat itself skips surrounding whitespace, and the
        // same text passed the check in onValidationSucceeded.
        priceObj.setPrice(Float.parseFloat(txtprice.getText().toString()));
        price.add(priceObj);

        if (mode == Constant.Modes.CREATE) {
            // Sends title, sub category id, comma-joined allergen ids, description, an empty
            // string, the price list, new images and comma-joined deleted ids; allergens ["2",
            // "5"] go as "2,5".
            WebApiRequest.getInstance(activityContext, true).postServiceProviderItem("" + serviceProvider.getId(), etAdTitle.getText().toString(),
                    "" + responceSubCategories.get(foodSubCategoryPosition).getId()
                    , TextUtils.join(",", arrayListAllergens),
                    txtDesc.getText().toString(), "", price, newImages, TextUtils.join(",", deletedImagesIDs),
                    new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {
                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.new_item_added));
                            // After a save the item counts are refreshed; only when that succeeds
                            // does the loader hide and the screen close through onBackPressed.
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
                            // On failure the loader hides and the form stays filled, so submit can
                            // be pressed again.
                            activityContext.hideLoader();

                        }

                        @Override
                        public void onNoNetwork() {
                            activityContext.hideLoader();

                        }
                    });

        }
        // Same fields as create, plus the id of the edited item taken from
        // getServiceProviderItemInfo.
        if (mode == Constant.Modes.EDIT) {
            WebApiRequest.getInstance(activityContext, true).updateProviderItem("" + serviceProvider.getId(), etAdTitle.getText().toString(),
                    "" + responceSubCategories.get(foodSubCategoryPosition).getId()
                    , TextUtils.join(",", arrayListAllergens),
                    txtDesc.getText().toString(), "", price, newImages, TextUtils.join(",", deletedImagesIDs),
                    String.valueOf(itemWrapper.getServiceProviderItemInfo().getId()), new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {
                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.item_updated));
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
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText errors show inline on the field; others, such as the terms checkbox, appear as
        // toasts.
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

    private void setData() {
        // Does nothing in create mode; in edit mode itemWrapper must already be set.
        if (mode == Constant.Modes.EDIT) {
            etAdTitle.setText(itemWrapper.getServiceProviderItemInfo().getName());
            for (int i = 0; i < itemWrapper.getServiceProviderItemInfo().getPrice().size(); i++) {
                // Takes the first PER ITEM price only; with none the price field stays empty.
                if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                    // Drop a trailing ".0" from whole prices
                    String priceText = "" + itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice();
                    // For example, 12.0 shows as "12", while 12.5 stays "12.5".
                    if (priceText.endsWith(".0")) {
                        priceText = priceText.substring(0, priceText.length() - 2);
                    }
                    txtprice.setText(priceText);
                    break;
                }
            }

            txtDesc.setText(itemWrapper.getServiceProviderItemInfo().getDescription());

            // Replaces the create-mode grid with one that also receives the item's allergen list;
            // if the getAllergens answer arrives after this point, it fills this adapter.
            allergensGridAdapter = new AllergensGridAdapter(activityContext, R.layout.item_allergens
                    , new ArrayList<Allergens>(), itemWrapper.getServiceProviderItemInfo().getAllergensList(), new AllergensGridAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(Allergens item) {
                    arrayListAllergens.add(String.valueOf(item.getId()));
                }

                @Override
                public void onItemUnCheck(Allergens item) {
                    arrayListAllergens.remove(String.valueOf(item.getId()));
                }
            });
            rvAllergens.setAdapter(allergensGridAdapter);
            // Cleared and refilled so the item's current allergen ids are sent even if the user
            // changes none.
            arrayListAllergens.clear();
            for (Allergens allergens : itemWrapper.getServiceProviderItemInfo().getAllergensList()) {
                arrayListAllergens.add(String.valueOf(allergens.getId()));
            }

            // images now refers to the item's list, so taps and new picks change it; a new
            // ImageAdapter is built because the one from setAdapter was given the earlier list.
            images = itemWrapper.getServiceProviderItemInfo().getImages();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
            this.imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
            imageAdapter.setimgClickListner(this);
            recyclerviewImage.setLayoutManager(layoutManager);
            recyclerviewImage.setAdapter(imageAdapter);
        }
    }

    /**
     * The cancel icon and the dialog's submit button both only dismiss the dialog; the form is not
     * posted.
     */
    private void openSubmitItemAlertDialog(String message) {
        FragmentManager fragmentManager = getFragmentManager();
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iconCancel:
                    case R.id.btnSubmit:
                        submitItemAlertDialog.dismiss();
                        break;
                }
            }
        }, message);
        submitItemAlertDialog.show(fragmentManager, "SubmitItemAlertDialog");
    }
}
