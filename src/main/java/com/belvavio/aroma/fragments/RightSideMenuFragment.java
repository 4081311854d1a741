/*
 * Drives a filter panel in a side drawer. The panel sets keywords, a chef name, a minimum rating,
 * a location from place autocomplete, a price sort order, a grid or list view, and sub-categories
 * picked from a checkbox dialog loaded from the server. Each choice is written both to preferences
 * through preferenceHelper and to the shared ProvidersFilter singleton. btnDone copies the field
 * values into both, closes the drawers, and then tells the visible list to reload. The views sit
 * in static fields so other code can show, hide or fill sections through the static helpers, which
 * hold null until onCreateView has run.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.interfaces.FilterListener;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.SubCategories;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

/**
 * Implements GooglePlaceDataInterface to receive chosen places. It implements
 * OnActivityResultInterface so the activity can forward activity results to it; onCreateView
 * registers this.
 */
public class RightSideMenuFragment extends BaseFragment implements GooglePlaceDataInterface, OnActivityResultInterface {
    /**
     * Static, so each onCreateView overwrites these with the views of the instance that ran it
     * last, and the static helpers act on those views.
     */
    public static LinearLayout llGroupPrice, llGroupLocation, llGroupKeywords, llGroupCategory, llGroupSelectView,
            llGroupReview, llGroupChefName;
    public static EditText etEnterKeywords, etChefName;
    public static TextView tvFilterByName, tvSubCategory, txtLocationName;
    public static AppCompatRatingBar rbReviews;
    public static Spinner spinnerViewType;
    /**
     * Checked flags for the sub-category dialog, indexed like the dialog rows. The array starts
     * with four slots, getSubCategories replaces it with a larger one when the server returns more
     * rows, and resetSections replaces it with a blank array. Being static, it outlives any one
     * fragment instance.
     */
    static boolean[] checkedItems = new boolean[4];
    /**
     * Last sub-category list parsed from the server; its indexes match the dialog's which
     * positions, so row i of the dialog is element i here.
     */
    ArrayList<SubCategories> responceSubCategories = new ArrayList<>();
    /**
     * Sub-categories the user has ticked, in the order they were ticked; the comma-joined names
     * and ids are built from this list.
     */
    ArrayList<SubCategories> subCategories = new ArrayList<>();
    MainActivity mainActivity;
    Unbinder unbinder;
    private GooglePlaceHelper googlePlaceHelper;
    /**
     * Dialog labels built from responceSubCategories in the same order, with names trimmed.
     */
    CharSequence[] csSubCategories;
    String strSubCategoriesName = "";
    String strSubCategoriesId = "";
    @BindView(R.id.btnCancel)
    public ImageButton btnCancel;
    @BindView(R.id.btnDone)
    public ImageButton btnDone;
    @BindView(R.id.spinnerFilterPrice)
    public Spinner spinnerFilterPrice;
    @BindView(R.id.contPrice)
    public LinearLayout contPrice;
    @BindView(R.id.contSortLocation)
    public LinearLayout contSortLocation;
    @BindView(R.id.btnKeywordDelete)
    public ImageButton btnKeywordDelete;
    @BindView(R.id.btnLocationDelete)
    public ImageButton btnLocationDelete;
    @BindView(R.id.btnChefDelete)
    public ImageButton btnChefDelete;
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Counts price spinner callbacks. After the first one it stays at 1, since nothing resets it,
     * so every later selection is saved.
     */
    int spinnerCounter = 0;
    /**
     * categoryId is set by getCategoryIdFromConditions just before getSubCategories sends it with
     * the request.
     */
    int categoryId, subCategoryId;
    String subCategoryName;
    @BindView(R.id.tvSelectView)
    TextView tvSelectView;

    /**
     * Builds the fragment and stores the activity reference on it. An instance made through the
     * empty constructor keeps mainActivity null.
     */
    public static RightSideMenuFragment newInstance(MainActivity activityReference, Context c) {
        RightSideMenuFragment rightSideMenuFragment = new RightSideMenuFragment();
        rightSideMenuFragment.setActivityRefrence(activityReference);
        return rightSideMenuFragment;
    }

    private void setActivityRefrence(MainActivity activityReference) {
        mainActivity = activityReference;
    }

    public RightSideMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right_menu, container, false);
        // The place helper reports back to this fragment through both of its interface callbacks,
        // onPlaceActivityResult and onError.
        googlePlaceHelper = new GooglePlaceHelper(activityContext, 1, this, this);
        // Registers this fragment with the activity so activity results reach
        // onActivityResultInterface, which hands them to googlePlaceHelper.
        activityContext.setOnActivityResultInterfaceRightSideMenu(this);
        llGroupPrice = view.findViewById(R.id.llGroupPrice);
        llGroupLocation = view.findViewById(R.id.llGroupLocation);
        llGroupKeywords = view.findViewById(R.id.llGroupKeywords);
        llGroupCategory = view.findViewById(R.id.llGroupCategory);
        llGroupSelectView = view.findViewById(R.id.llGroupSelectView);
        llGroupReview = view.findViewById(R.id.llGroupReview);
        llGroupChefName = view.findViewById(R.id.llGroupChefName);
        etEnterKeywords = view.findViewById(R.id.etEnterKeywords);
        etChefName = view.findViewById(R.id.etChefName);
        tvFilterByName = view.findViewById(R.id.tvFilterByName);
        tvSubCategory = view.findViewById(R.id.tvSubCategory);
        txtLocationName = view.findViewById(R.id.txtLocationName);
        rbReviews = view.findViewById(R.id.rbReviews);
        spinnerViewType = view.findViewById(R.id.spinnerViewType);
        // Binds the @BindView fields and the @OnClick handlers. This has to run before
        // setAdapterPrice, which calls methods on the bound spinnerFilterPrice.
        this.unbinder = ButterKnife.bind(this, view);
        setAdapterPrice();
        setAdapterViewType();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the saved keywords and location label; an empty preference leaves the current
        // text untouched.
        if (!preferenceHelper.getStringPrefrence("key_keywords").equals("")) {
            etEnterKeywords.setText(preferenceHelper.getStringPrefrence("key_keywords"));
        }
        if (!preferenceHelper.getStringPrefrence("key_location").equals("")) {
            txtLocationName.setText(preferenceHelper.getStringPrefrence("key_location"));
        }

        Log.v("RightSideMenuFragment", "onStart");
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("RightSideMenuFragment", "onResume");
        // Every resume runs btnDone. That saves the current field values, sets key_is_done to
        // true, closes the drawers and triggers the same list refresh as tapping Done.
        btnDone();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("RightSideMenuFragment", "onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("RightSideMenuFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("RightSideMenuFragment", "onDestroyView");
    }

    /**
     * Static and acts on the view from the last onCreateView, so it needs that call to have
     * happened first.
     */
    public static void clear() {
        etEnterKeywords.setText("");
    }

    /**
     * The items are ordered grid then list, so position 0 is grid and 1 is list. For example, a
     * stored view position of 1 selects "list", and the listener then writes VIEW_LIST to
     * ProvidersFilter and to the pfAdapterView preference.
     */
    void setAdapterViewType() {
        String[] items = new String[]{activityContext.getResources().getString(R.string.grid), activityContext.getResources().getString(R.string.list)};
        ArrayAdapter<String> adapterViews = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, items);
        adapterViews.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is attached before the adapter. The stored position is selected after the
        // adapter is set, so the initial onItemSelected call writes the same view mode and
        // position again.
        spinnerViewType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The view mode is chosen by comparing the label text with the string resources,
                // not by position. Only the position itself is stored separately.
                String itemName = String.valueOf(parent.getItemAtPosition(position));
                if (itemName.equals(activityContext.getResources().getString(R.string.list))) {
                    ProvidersFilter.getInstance().setView(Constant.VIEW_LIST);
                    preferenceHelper.setIntegerPrefrence("pfAdapterView", Constant.VIEW_LIST);

                } else if (itemName.equals(activityContext.getResources().getString(R.string.grid))) {
                    ProvidersFilter.getInstance().setView(Constant.VIEW_GRID);
                    preferenceHelper.setIntegerPrefrence("pfAdapterView", Constant.VIEW_GRID);
                }
                // The position is saved whichever label matched, so the next setAdapterViewType
                // call restores the same row.
                ProvidersFilter.getInstance().setViewPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerViewType.setAdapter(adapterViews);
        spinnerViewType.setSelection(ProvidersFilter.getInstance().getViewPosition());
    }

    /**
     * Maps "low" to ASC and "high" to DESC under key_sort_order. No entry is written for the
     * spinner's initial row until the user picks one.
     */
    private void setAdapterPrice() {
        String[] priceFiltersItems = new String[]{activityContext.getResources().getString(R.string.low), activityContext.getResources().getString(R.string.high)};
        ArrayAdapter<String> adapterPriceFilter = new ArrayAdapter<String>(activityContext, R.layout.custom_spinner_item, priceFiltersItems);
        adapterPriceFilter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerFilterPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemName = String.valueOf(parent.getItemAtPosition(position));
                // The first selection is the spinner's initial one and is ignored
                if (spinnerCounter == 0) {
                    spinnerCounter++;
                } else {
                    // Chooses the order by matching the label text with the string resources.
                    if (itemName.equals(activityContext.getResources().getString(R.string.low))) {
                        preferenceHelper.setStringPrefrence("key_sort_order", "ASC");
                    } else if (itemName.equals(activityContext.getResources().getString(R.string.high))) {
                        preferenceHelper.setStringPrefrence("key_sort_order", "DESC");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerFilterPrice.setAdapter(adapterPriceFilter);
    }

    public static LinearLayout getLlGroupPrice() {
        return llGroupPrice;
    }

    public static LinearLayout getLlGroupLocation() {
        return llGroupLocation;
    }

    /**
     * Clears each field only when its preference is empty, so values the user saved before stay on
     * screen. The location label is reset based on key_latitude, not key_location.
     */
    public void resetSections() {

        // Keywords
        if (preferenceHelper.getStringPrefrence("key_keywords").equals("")) {
            etEnterKeywords.setText("");
        }
        // Location
        if (preferenceHelper.getStringPrefrence("key_latitude").equals("")) {
            txtLocationName.setText(activityContext.getResources().getString(R.string.enter_location));
        }
        // Chef Name
        if (preferenceHelper.getStringPrefrence("key_provider_name").equals("")) {
            etChefName.setText("");
        }
        // Ratings
        if (preferenceHelper.getStringPrefrence("key_rating").equals("")) {
            rbReviews.setRating(0);
        }
        // Subcategories
        if (preferenceHelper.getStringPrefrence("key_subcategories").equals("")) {
            // Clearing the label and the list together keeps the dialog's ticks, the shown names
            // and the saved ids in step.
            tvSubCategory.setText("");
            // A fresh array drops every checked position, and the chosen sub-categories go too.
            checkedItems = new boolean[4];
            subCategories.clear();
        }

        if (preferenceHelper.getStringPrefrence("key_subcategories").equals("")) {
            tvSubCategory.setText("");
            checkedItems = new boolean[4];
        }

        // Shows every filter group again after another screen may have hidden some.
        // llGroupSelectView is not touched, so its visibility stays as it was.
        llGroupPrice.setVisibility(View.VISIBLE);
        llGroupLocation.setVisibility(View.VISIBLE);
        llGroupKeywords.setVisibility(View.VISIBLE);
        llGroupCategory.setVisibility(View.VISIBLE);
        llGroupChefName.setVisibility(View.VISIBLE);
        llGroupReview.setVisibility(View.VISIBLE);
    }

    public static LinearLayout getLlGroupKeywords() {
        return llGroupKeywords;
    }

    public static LinearLayout getLlGroupCategory() {
        return llGroupCategory;
    }

    public static LinearLayout getLlGroupSelectView() {
        return llGroupSelectView;
    }

    public static LinearLayout getLlGroupReview() {
        return llGroupReview;
    }

    public static void setLlGroupReview(LinearLayout llGroupReview) {
        RightSideMenuFragment.llGroupReview = llGroupReview;
    }

    public static LinearLayout getLlGroupChefName() {
        return llGroupChefName;
    }

    public static void setLlGroupChefName(LinearLayout llGroupChefName) {
        RightSideMenuFragment.llGroupChefName = llGroupChefName;
    }

    /**
     * Static visibility helpers used on the exposed group layouts; GONE also frees the layout
     * space the view took.
     */
    public static void hide(View view) {
        view.setVisibility(android.view.View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Static listener set by the screen that wants Done to re-run its query. It is only called
     * when CategoryItemListFragment is the fragment in main_frame.
     */
    static FilterListener filterListener;

    public static void setFilterListener(FilterListener f) {
        filterListener = f;
    }

    /**
     * Writes the text fields and the rating to preferences and to ProvidersFilter, with the text
     * trimmed for the filter only. It then closes the drawers and refreshes whichever list is
     * active.
     */
    private void btnDone() {
        preferenceHelper.setBooleanPrefrence("key_is_done", true);
        preferenceHelper.setStringPrefrence("key_provider_name", etChefName.getText().toString());
        preferenceHelper.setStringPrefrence("key_keywords", etEnterKeywords.getText().toString());
        preferenceHelper.setStringPrefrence("key_rating", String.valueOf(rbReviews.getRating()));

        ProvidersFilter.getInstance().setFromHome(false);
        ProvidersFilter.getInstance().setKeywords(etEnterKeywords.getText().toString().trim());
        ProvidersFilter.getInstance().setName(etChefName.getText().toString().trim());
        ProvidersFilter.getInstance().setRating(rbReviews.getRating());
        // When no location was picked, the filter falls back to the home location. If the home
        // address is the GPS or network label, the display name becomes "current device location";
        // otherwise the home address text is kept. The arguments go longitude first, as in
        // onPlaceActivityResult.
        if (ProvidersFilter.getInstance().getAddress().equals("")) {
            ProvidersFilter.getInstance().setFromHome(false);
            if (ProvidersFilter.getInstance().getHomeAddress().equals(activityContext.getResources().getString(R.string.gps)) || ProvidersFilter.getInstance().getHomeAddress().equals(activityContext.getResources().getString(R.string.network))) {
                ProvidersFilter.getInstance().setLocation(ProvidersFilter.getInstance().getHomeLongitude(), ProvidersFilter.getInstance().getHomeLatitude(), activityContext.getResources().getString(R.string.current_device_location));
            } else {
                ProvidersFilter.getInstance().setLocation(ProvidersFilter.getInstance().getHomeLongitude(), ProvidersFilter.getInstance().getHomeLatitude(), ProvidersFilter.getInstance().getHomeAddress());
            }
        }
        activityContext.closeDrawers();

        // The list is refreshed through filterListener only when a CategoryItemListFragment exists
        // and is also the fragment now in main_frame. Because && stops early, getTag is only
        // reached when that tagged fragment was found.
        if (activityContext.getSupportFragmentManager().findFragmentByTag(CategoryItemListFragment.class.getSimpleName()
                .toString()) != null && activityContext.getSupportFragmentManager().findFragmentById(R.id.main_frame).getTag()
                .equals(CategoryItemListFragment.class.getSimpleName())) {
            if (filterListener != null)
                filterListener.applyFilter();
        } else if (activityContext.getSupportFragmentManager().findFragmentByTag(AllItemsFragment.class.getSimpleName()
                .toString()) != null) {
            // Detaching and reattaching AllItemsFragment rebuilds its view, so it reads the
            // updated filter. If neither fragment is found, nothing reloads.
            Fragment currentFragment = activityContext.getSupportFragmentManager().findFragmentByTag(AllItemsFragment.class.getSimpleName()
                    .toString());
            activityContext.getSupportFragmentManager().beginTransaction()
                    .detach(currentFragment)
                    .attach(currentFragment)
                    .commit();
        }
    }

    /**
     * Category id 1 sets FOOD_ITEMS and id 2 sets BABY_SITTING. Any other id leaves the choice
     * name unset, and the list opens with comingFromHome false.
     */
    void openCategoryItemFragment(Category currentCategory) {
        CategoryItemListFragment categoryItemListFragment = new CategoryItemListFragment();
        categoryItemListFragment.setCurrentCategory(currentCategory);
        categoryItemListFragment.setCategoryId(currentCategory.getCategory().getId());
        if (currentCategory.getCategory().getId() == 1) {
            categoryItemListFragment.setChoiceName(FOOD_ITEMS);
        }
        if (currentCategory.getCategory().getId() == 2) {
            categoryItemListFragment.setChoiceName(BABY_SITTING);
        }
        categoryItemListFragment.setComingFromHome(false);
        activityContext.openSameFragment(categoryItemListFragment, true);
    }

    public static void setFilterNameByKey(String name) {
        tvFilterByName.setText(name);
    }

    @OnClick({R.id.btnCancel, R.id.btnDone, R.id.contPrice, R.id.txtLocationName, R.id.contSortLocation, R.id.llGroupLocation, R.id.llGroupCategory, R.id.tvSubCategory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel sets key_is_done to false and closes the drawers without copying the
                // field values anywhere.
                preferenceHelper.setBooleanPrefrence("key_is_done", false);
                activityContext.closeDrawers();
                break;
            case R.id.btnDone:
                btnDone();
                break;
            case R.id.contPrice:
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.implemented_in_next));
                break;
            case R.id.tvSubCategory:
            case R.id.llGroupCategory:
                // The category id must be resolved first, since the request sends whatever
                // categoryId holds.
                getCategoryIdFromConditions();
                getSubCategories();
                break;
            case R.id.txtLocationName:
                // Stores the request code in the inherited code field before opening autocomplete.
                // The chosen place comes back through the activity, onActivityResultInterface,
                // googlePlaceHelper and then onPlaceActivityResult.
                code = 3;
                googlePlaceHelper.openAutocompleteActivity(code);
                break;

        }
    }

    /**
     * Maps the key_browsed_items_types preference to the id of the activity's matching category.
     * Any other value leaves categoryId as it was, which is 0 on a new instance.
     */
    private void getCategoryIdFromConditions() {
        if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD")) {
            categoryId = activityContext.getCategory("FOOD").getId();
        } else if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING")) {
            categoryId = activityContext.getCategory("BABY_SITTING").getId();
        } else if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT")) {
            categoryId = activityContext.getCategory("HANDY_CRAFT").getId();
        } else if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")) {
            categoryId = activityContext.getCategory("PET").getId();
        } else if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("OTHER")) {
            categoryId = activityContext.getCategory("OTHER").getId();
        }
    }

    /*For Categories*/
    private void getSubCategories() {
        // The loader is hidden in each of the three outcomes below: success, error and no network.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, false).getSubCategories(categoryId, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                responceSubCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), SubCategories.class);
                // An empty result opens no dialog, and the loader is simply hidden.
                if (responceSubCategories.size() > 0) {
                    csSubCategories = new CharSequence[responceSubCategories.size()];
                    // The flag array only grows. For example, six results with four slots give a
                    // fresh six-slot array with every flag false, so earlier ticks are dropped.
                    if (csSubCategories.length > checkedItems.length) {
                        checkedItems = new boolean[responceSubCategories.size()];
                    }
                    for (int i = 0; i < responceSubCategories.size(); i++) {
                        csSubCategories[i] = responceSubCategories.get(i).getName().trim();
                    }
                    DialogClass.checkboxListDialog(activityContext, activityContext.getResources().getString(R.string.sub_categories), csSubCategories, checkedItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button rebuilds the shown names and the saved ids from
                            // the ticked list. The ids go to key_subcategories, which
                            // resetSections checks.
                            strSubCategoriesName = convertNameInCommaSeparated(subCategories);
                            tvSubCategory.setText(strSubCategoriesName);
                            strSubCategoriesId = convertIdInCommaSeparated(subCategories);
                            preferenceHelper.setStringPrefrence("key_subcategories", strSubCategoriesId);
                        }
                    }, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Ticking appends the row's model. Unticking removes the entries whose
                            // name equals the row label and clears that row's flag.
                            if (isChecked) {
                                subCategories.add(responceSubCategories.get(which));
                                checkedItems[which] = true;
                            } else {
                                String name = (String) csSubCategories[which];
                                for (int i = 0; i < subCategories.size(); i++) {
                                    if (name.equals(subCategories.get(i).getName())) {
                                        subCategories.remove(i);
                                        checkedItems[which] = false;
                                    }
                                }
                            }
                        }
                    }).show();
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

    /*For Categories convert name in comma separated*/
    private String convertNameInCommaSeparated(ArrayList _subCategories) {
        strSubCategoriesName = "";
        for (int si = 0; si < _subCategories.size(); si++) {
            if (si < subCategories.size() - 1) {
                strSubCategoriesName += subCategories.get(si).getName() + ",";
            } else {
                strSubCategoriesName += subCategories.get(si).getName();
            }
        }
        return strSubCategoriesName;
    }

    /*For Categories convert id in comma separated*/
    private String convertIdInCommaSeparated(ArrayList _subCategories) {
        strSubCategoriesId = "";
        for (int si = 0; si < _subCategories.size(); si++) {
            if (si < subCategories.size() - 1) {
                strSubCategoriesId += subCategories.get(si).getId() + ", ";
            } else {
                strSubCategoriesId += subCategories.get(si).getId();
            }
        }
        return strSubCategoriesId;
    }

    @Override
    public void onPlaceActivityResult(double longitude, double latitude, String address) {

        preferenceHelper.setBooleanPrefrence("key_is_done", true);
        preferenceHelper.setStringPrefrence("key_location", address.trim());
        preferenceHelper.setStringPrefrence("key_latitude", String.valueOf(latitude));
        preferenceHelper.setStringPrefrence("key_longitude", String.valueOf(longitude));

        ProvidersFilter.getInstance().setFromHome(false);
        ProvidersFilter.getInstance().setLocation(longitude, latitude, address);
        txtLocationName.setText(ProvidersFilter.getInstance().getAddress());
    }

    @Override
    public void onError(String error) {
        // Shows the place helper's error text as a toast.
        CommonUtils.showToast(activityContext, error);
    }

    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        // Every forwarded result is passed on unchanged to the place helper.
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The chef and keyword delete buttons only empty their fields; the saved preference is
     * replaced when btnDone runs next.
     */
    @OnClick({R.id.btnChefDelete, R.id.btnKeywordDelete, R.id.btnLocationDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnChefDelete:
                etChefName.setText("");
                break;
            case R.id.btnKeywordDelete:
                etEnterKeywords.setText("");
                break;
            case R.id.btnLocationDelete:
                // Deleting the location resets the label and the filter location and removes all
                // three location keys. A later resetSections then keeps the prompt text, because
                // key_latitude is empty.
                txtLocationName.setText(activityContext.getResources().getString(R.string.enter_location));
                ProvidersFilter.getInstance().resetLocation();
                preferenceHelper.removeFromPreference("key_location");
                preferenceHelper.removeFromPreference("key_latitude");
                preferenceHelper.removeFromPreference("key_longitude");
                break;
        }
    }
}
