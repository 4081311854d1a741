/*
 * Form screen for submitting a new handcraft item or editing an existing one for a service
 * provider. onCreateView binds the views, starts loading the handcraft sub-categories into the
 * spinner and, in edit mode, fills the form from the item wrapper. Picked images arrive through
 * onClick(String) and removals through onImageClick, which build a list of new images and a list
 * of deleted ids. The submit button runs Saripaar validation; onValidationSucceeded then checks
 * images, billing settings and sub-categories before posting or updating the item through
 * WebApiRequest. Mode, item wrapper and service provider must be set through the setters before
 * the view is created.
 */
package com.belvavio.aroma.fragments;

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
import java.util.List;

/**
 * Serves as the image-picker callback, the image-strip click listener and the validation listener,
 * so all three flows report back into this one instance.
 */
public class SubmitHandcraftFragment extends BaseFragment implements BaseActivity.onImageSelectListener, ImageAdapter.imgClickListner, Validator.ValidationListener {


    /**
     * Saripaar treats text that is empty after trimming as invalid, so a field holding only spaces
     * fails validation and shows an inline error.
     */
    @NotEmpty(trim = true)
    @BindView(R.id.txtprice)
    EditText txtprice;
    @NotEmpty(trim = true)
    @BindView(R.id.txtDesc)
    EditText txtDesc;
    @NotEmpty(trim = true)
    @BindView(R.id.etAdTitle)
    EditText etAdTitle;
    /**
     * Validation fails while this box is unchecked; the message appears as a toast in
     * onValidationFailed because a CheckBox is not an EditText.
     */
    @Checked(message = "Terms & Conditions must be checked")
    @BindView(R.id.checkboxTermsHandCraft)
    CheckBox checkboxTermsHandCraft;
    @BindView(R.id.spinnerCategory)
    Spinner spinnerCategory;
    /**
     * Backed by subCategories, the list of names, so the spinner shows names while the picked
     * index maps back into responceSubCategories.
     */
    ArrayAdapter<String> adapterSubCategory;
    @BindView(R.id.btnSubmitHandCraft)
    Button btnSubmitHandCraft;
    @BindView(R.id.tvTermsCond)
    TextView tvTermsCond;
    @BindView(R.id.txtUploadImg)
    TextView txtUploadImg;
    @BindView(R.id.recyclerviewImage)
    RecyclerView recyclerviewImage;

    private ImageAdapter imageAdapter;
    ServiceProviderObject serviceProvider;
    /**
     * Images shown in the strip; entries with id 0 were picked on this screen, and only those are
     * uploaded as new images.
     */
    ArrayList<ImagesModel> images;
    /**
     * Ids of images removed from the strip, kept as strings and later sent comma-joined, e.g.
     * ["14","22"] becomes "14,22" and an empty list becomes "".
     */
    ArrayList<String> deletedImagesIDs;
    private String startTime, endTime;

    /**
     * Compared with Constant.Modes.CREATE and EDIT; it is read in onCreateView, so it must be set
     * before the view is created.
     */
    private int mode;
    /**
     * Item being edited; setData and the sub-category callback dereference it in EDIT mode, so it
     * must be non-null there.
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

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    private ArrayList<String> imageArrayList = new ArrayList<>();
    Unbinder unbinder;
    Validator validator;
    /**
     * Sub-category models from the last server answer; when it is empty, onValidationSucceeded
     * blocks submission.
     */
    ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    /**
     * Names in the same order as responceSubCategories, so one spinner position indexes both
     * lists.
     */
    ArrayList subCategories = new ArrayList<>();
    /**
     * Last spinner position picked; the default 0 selects the first sub-category when the user
     * never touches the spinner.
     */
    int subCategoryPosition = 0;


    public SubmitHandcraftFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_handcraft, container, false);
        // Views are bound first because every later step in this method touches them.
        unbinder = ButterKnife.bind(this, view);
        // Registers this fragment so that image picks from the activity's dialog arrive in
        // onClick(String).
        activityContext.setImageChoosen(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Both lists are created before setAdapter runs, because it hands images to the adapter.
        images = new ArrayList<>();
        deletedImagesIDs = new ArrayList<>();
        getSubCategories();
        setAdapter();
        setSubCategorySpinnerAdapter();
        SpannableString content = CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        tvTermsCond.setText(content);
        // In edit mode, setData replaces the images list and the adapter made by setAdapter with
        // the item's own images.
        if (getMode() == Constant.Modes.EDIT) {
            setData();
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching this fragment to any other activity throw a ClassCastException.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.tvTermsCond, R.id.btnSubmitHandCraft, R.id.txtUploadImg})
    public void onClick(View view) {
        // Submit only starts validation; the outcome arrives in onValidationSucceeded or
        // onValidationFailed.
        switch (view.getId()) {
            case R.id.tvTermsCond:
                activityContext.getCMS();
                break;
            case R.id.btnSubmitHandCraft:
                validator.validate();
                break;

            case R.id.txtUploadImg:
                activityContext.openDialog();
                break;
        }
    }

    private void setSubCategorySpinnerAdapter() {
        adapterSubCategory = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, subCategories);
        adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapterSubCategory);
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is kept instead of the name because the id needed for the request sits
                // in responceSubCategories at the same index.
                subCategoryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getSubCategories() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Asks for the sub-categories under the HANDY_CRAFT category; the loader shown above is
        // hidden on success, error and no network alike.
        WebApiRequest.getInstance(activityContext, false).getSubCategories(activityContext.getCategory("HANDY_CRAFT").getId(), new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                responceSubCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), SubCategories.class);
                // A recreated view asks again, so the names of an earlier answer are dropped.
                subCategories.clear();
                if (responceSubCategories.size() > 0) {
                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        subCategories.add(responceSubCategories.get(i).getName());
                    }
                    adapterSubCategory.notifyDataSetChanged();
                }
                // In edit mode the spinner moves to the item's sub-category. With ids [3,7,9] and
                // an item sub-category of 7, index 1 is selected; if no id matches, selectedIndex
                // stays 0 and the first entry shows.
                if (mode == Constant.Modes.EDIT) {
                    int selectedIndex = 0;
                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        if (responceSubCategories.get(i).getId() == itemWrapper.getItem().getSubCategoryId().intValue()) {
                            selectedIndex = i;
                            break;
                        }
                    }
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
    public void onClick(String value) {
        // Id 0 marks the image as new, so postServiceProviderItem and updateServiceProviderItem
        // upload it.
        ImagesModel imagesModel = new ImagesModel();
        imagesModel.setId(0);
        imagesModel.setImage(value);
        images.add(imagesModel);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(int position) {
        // The id is recorded before removal because afterwards the position no longer points at
        // this image.
        deletedImagesIDs.add(String.valueOf(images.get(position).getId()));
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        // The adapter is handed the images list itself, so calling notifyDataSetChanged after
        // edits to that list refreshes the strip.
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);
    }

    @Override
    public void onValidationSucceeded() {
        // Images are counted through the RecyclerView's child views, so this check passes only
        // when at least one image view is laid out.
        if (recyclerviewImage.getChildCount() > 0) {
            // Billing settings are checked before the mode; when they fail, a dialog explains the
            // problem and no request is sent.
            if (activityContext.getUserBillingSettings(serviceProvider)) {
                if (getMode() == Constant.Modes.CREATE) {
                    if (responceSubCategories.size() > 0) {
                        postServiceProviderItem();
                    } else {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_all_options));
                    }
                } else if (getMode() == Constant.Modes.EDIT) {
                    if (responceSubCategories.size() > 0) {
                        updateServiceProviderItem();
                    } else {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_subcategories));
                    }
                }
            } else {
                openSubmitItemAlertDialog(activityContext.getResources().getString(R.string.set_proper_method_billing));
            }
            // This toast is shown regardless of the branches above, after any request has already
            // been started.
            if (!checkboxTermsHandCraft.isChecked()) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_terms));
            }
        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.err_upload_image));
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failed rule is reported: EditText fields get an inline error, and other views such
        // as the terms checkbox get a toast.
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

    private void postServiceProviderItem() {
        // Only entries with id 0, added by onClick(String), are sent as new images; entries that
        // already had an id are not sent again.
        ArrayList<String> newImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == 0) {
                newImages.add(images.get(i).getImage());
            }
        }
        ArrayList<Price> price = new ArrayList<>();
        Price priceObject = new Price();
        priceObject.setType("PER ITEM");
        // @NotEmpty only rules out blank text. The leading "0" reads a lone "." as 0, where
        // parseFloat alone would throw; surrounding spaces are trimmed.
        priceObject.setPrice(Float.parseFloat("0" + txtprice.getText().toString().trim()));
        price.add(priceObject);
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Time taken and ad price go as empty strings, and the price travels in the price list
        // instead. The sub-category id comes from the spinner position, e.g. position 2 sends the
        // id of the third entry in responceSubCategories.
        WebApiRequest.getInstance(activityContext, true).postServiceProviderItem("" + serviceProvider.getId(), etAdTitle.getText().toString(),
                "" + responceSubCategories.get(subCategoryPosition).getId(), "",
                txtDesc.getText().toString(), "", price, newImages, android.text.TextUtils.join(",", deletedImagesIDs), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        CommonUtils.showToast(activityContext, response.getMessage());
                        // Item counts are refreshed before going back, and the loader stays up
                        // until that call ends; if the call fails, the screen stays open.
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

    private void updateServiceProviderItem() {
        ArrayList<String> newImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == 0) {
                newImages.add(images.get(i).getImage());
            }
        }
        ArrayList<Price> price = new ArrayList<>();
        Price priceObject = new Price();
        priceObject.setType("PER ITEM");
        // Uses the same price parsing as postServiceProviderItem, e.g. " 12.5 " becomes "012.5"
        // and then 12.5.
        priceObject.setPrice(Float.parseFloat("0" + txtprice.getText().toString().trim()));
        price.add(priceObject);
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        String servicerId = "" + serviceProvider.getId();
        String title = etAdTitle.getText().toString();
        String categoryId = "" + responceSubCategories.get(subCategoryPosition).getId();
        String timeTaken = "";
        String description = txtDesc.getText().toString();
        String adPrice = "";

        // The last id argument names the item to update and is taken from the wrapper's item info.
        WebApiRequest.getInstance(activityContext, true).updateProviderItem(servicerId, title, categoryId, timeTaken, description, adPrice, price, newImages, android.text.TextUtils.join(",", deletedImagesIDs), String.valueOf(itemWrapper.getServiceProviderItemInfo().getId()), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(activityContext, response.getMessage());
                // Unlike creation, editing does not refresh the item counts before leaving the
                // screen.
                activityContext.onBackPressed();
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

    private void setData() {
        etAdTitle.setText(itemWrapper.getServiceProviderItemInfo().getName());
        // Only the first price of type PER ITEM fills the field; if there is none, the field stays
        // empty.
        for (int i = 0; i < itemWrapper.getServiceProviderItemInfo().getPrice().size(); i++) {
            if (itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                String priceText = itemWrapper.getServiceProviderItemInfo().getPrice().get(i).getPrice() + "";
                // Drop only a trailing ".0" so whole prices show without decimals
                if (priceText.endsWith(".0")) {
                    // A price of 25.0 gives "25.0" and shows "25", while 25.5 stays "25.5".
                    priceText = priceText.substring(0, priceText.length() - 2);
                }
                txtprice.setText(priceText);
                break;
            }
        }
        txtDesc.setText(itemWrapper.getServiceProviderItemInfo().getDescription());
        // From here on, picks and removals edit whatever list getImages returned, and this method
        // builds a new adapter around it.
        images = itemWrapper.getServiceProviderItemInfo().getImages();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        imageAdapter = new ImageAdapter(activityContext, images, new ArrayList<String>());
        imageAdapter.setimgClickListner(this);
        recyclerviewImage.setLayoutManager(layoutManager);
        recyclerviewImage.setAdapter(imageAdapter);

    }

    /**
     * Kept as a field because the click listener below is built before newInstance returns, and it
     * must reach the dialog in order to dismiss it.
     */
    SubmitItemAlertDialog submitItemAlertDialog;

    private void openSubmitItemAlertDialog(String message) {
        FragmentManager fm = getFragmentManager();
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the submit button and the cancel icon only dismiss the message.
                switch (v.getId()) {
                    case R.id.btnSubmit:
                        submitItemAlertDialog.dismiss();
                        break;
                    case R.id.iconCancel:
                        submitItemAlertDialog.dismiss();
                        break;
                }
            }
        }, message);
        submitItemAlertDialog.show(fm, "SubmitItemAlertDialog");
    }
}
