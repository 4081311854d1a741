/*
 * Shows the service providers of one category in a RecyclerView, with a spinner for narrowing them
 * by subcategory. onCreateView installs an empty grid adapter and calls getSubcategories. When
 * that request returns a non-empty list, it fills the spinner and calls filterServiceProviders.
 * That method reads location, name, keywords, rating and subcategory from the ProvidersFilter
 * singleton and hands them to getFilteredServiceProviders, which swaps in a new adapter through
 * setAdapter. Callers must set currentCategory and categoryId before the view and title bar are
 * built, because both are read there without null checks.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.CategoryItemAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.FilterListener;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.ServiceProviderModelWrapper;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SubCategories;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

/**
 * Implements FilterListener so the right-side filter menu can call applyFilter; the fragment
 * registers itself through a static setter in onCreateView.
 */
public class CategoryItemListFragment extends BaseFragment implements FilterListener {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Looked up by hand in onCreateView rather than through a BindView annotation.
     */
    RecyclerView rvCategoryItems;
    CategoryItemAdapter categoryItemAdapter;
    GridLayoutManager gridLayoutManager;
    @BindView(R.id.mEmptyTextView)
    TextView mEmptyTextView;
    /**
     * Holds the latest parsed response. setAdapter builds its new adapter from this object's
     * result list, so it must be assigned before setAdapter runs.
     */
    ServiceProviderModelWrapper mServiceProviders = new ServiceProviderModelWrapper();
    /**
     * Only the two getAllServiceProviders overloads add to this list, and nothing shown clears it,
     * so it keeps growing across their loads.
     */
    ArrayList<ServiceProviderWrapper> serviceProviderList = new ArrayList<>();
    int totalRecords;
    int categoryId;


    /**
     * These two values are passed unchanged to every provider request, including swipe-refresh and
     * spinner reloads.
     */
    int limit = 0;
    int offset = 1;
    Unbinder unbinder;
    int ratingStar;
    LinearLayoutManager linearManager;
    /**
     * Set by setAdapter: true for grid and the default case, false for list.
     */
    private boolean boolGrid = false;
    @BindView(R.id.spinnerSubCategory)
    Spinner spinnerSubCategory;
    @BindView(R.id.llSubcategorySpinner)
    LinearLayout llSubcategorySpinner;
    ArrayAdapter<String> subCategoryAdapter;
    /**
     * subCategoriesNames has an extra placeholder at index 0, so spinner position p maps to
     * subCategories index p - 1.
     */
    ArrayList<SubCategories> subCategories = new ArrayList<>();
    ArrayList<String> subCategoriesNames = new ArrayList<>();
    private String choiceName;
    private Category currentCategory;
    /**
     * A "lat:lng" string used by getAllServiceProviders only while comingFromHome is true;
     * filterServiceProviders declares a local of the same name that hides this field.
     */
    private String latLog;
    /**
     * Both getAllServiceProviders overloads reset this to false after a successful load, so the
     * latLog override applies to one load only.
     */
    private boolean comingFromHome = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to MainActivity; any other host throws
        // ClassCastException here.
        activityContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_item_list, container, false);
        // The Unbinder is kept so the ButterKnife bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        RightSideMenuFragment.setFilterListener(this);
        rvCategoryItems = view.findViewById(R.id.rvCategoryItems);
        gridLayoutManager = new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS);

        // Starts with an empty adapter so the RecyclerView has one before the first load;
        // setAdapter replaces it once results arrive.
        categoryItemAdapter = new CategoryItemAdapter(activityContext, R.layout.item_category, new ArrayList<ServiceProviderWrapper>());
        rvCategoryItems.setLayoutManager(gridLayoutManager);

        rvCategoryItems.setAdapter(categoryItemAdapter);

        // Loading starts with subcategories; the provider list is fetched only after a non-empty
        // subcategory list comes back.
        getSubcategories(categoryId);

        // Resets the sections of any visible right-side menu, so the filter menu shows a fresh
        // state for this category.
        for (Fragment baseFragment : activityContext.getSupportFragmentManager().getFragments()) {
            if (baseFragment != null && baseFragment.isVisible() && baseFragment instanceof RightSideMenuFragment) {
                ((RightSideMenuFragment) baseFragment).resetSections();
            }
        }

        // Refresh reruns the filter with the same limit and offset. The swipe indicator is stopped
        // at once rather than on response; the activity loader shows progress instead.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                filterServiceProviders(limit, offset, false);
                swipeContainer.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void setTitlebar(TitleBar titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        titlebar.resetViews();
        titlebar.showHomeToolbar(getMainActivity());
        titlebar.showMenuButton(getMainActivity());
        titlebar.showFilterIcon(activityContext);
        titlebar.setTitle(currentCategory.getCategory().getName());

    }

    @Override
    public void applyFilter() {
        getSubcategories(categoryId);

    }


    /**
     * Loads every provider of the category (subcategory id 0). Location comes from saved
     * preferences when key_is_done is true, otherwise from ProvidersFilter. While comingFromHome
     * is true, a non-null latLog overrides either source.
     */
    private void getAllServiceProviders() {

        String location = "";
        if (preferenceHelper.getBooleanPrefrence("key_is_done")) {
            location = preferenceHelper.getStringPrefrence("key_latitude") + ":" + preferenceHelper.getStringPrefrence("key_longitude");
        } else {
            location = ProvidersFilter.getInstance().getLatitude() + ":" + ProvidersFilter.getInstance().getLongitude();
        }
        if (isComingFromHome()) {
            if (!Utils.isNull(latLog)) {
                location = latLog;
            }
        }
        // A location that is only the separator, or 0.0 for both parts (for example "0.0:0.0"), is
        // sent as null.
        if (location.equals(":") || location.equals("0.0:0.0")) {
            location = null;
        }
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).getAllServiceProviders(currentCategory.getCategory().getId(), preferenceHelper.getStringPrefrence("key_provider_name"), preferenceHelper.getStringPrefrence("key_rating"), preferenceHelper.getStringPrefrence("key_keywords"), location, 0, limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // total_records is stored in totalRecords on success.
                mServiceProviders = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderModelWrapper.class);
                totalRecords = mServiceProviders.getTotal_records();
                // The category key of the first provider is saved as the browsed items type; an
                // empty result shows the empty-state text instead.
                if (mServiceProviders.getResult().size() > 0) {
                    preferenceHelper.setStringPrefrence("key_browsed_items_types", mServiceProviders.getResult().get(0).getProvider().getCategoryKey());
                    textViewGone();
                } else {
                    textViewVisible();
                }
                // The adapter is cleared before the new results are added, so it shows only this
                // response.
                categoryItemAdapter.clearAllList();
                serviceProviderList.addAll(mServiceProviders.getResult());
                categoryItemAdapter.addAllList(mServiceProviders.getResult());
                categoryItemAdapter.notifyDataSetChanged();
                comingFromHome = false;
                // Clearing key_is_done makes the next call take coordinates from ProvidersFilter
                // rather than the saved preferences.
                preferenceHelper.setBooleanPrefrence("key_is_done", false);
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                textViewVisible();
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                textViewVisible();
                activityContext.hideLoader();
            }
        });
    }

    /**
     * Same flow as the overload above, but scoped to subCategoryId. The second assignment replaces
     * the preference-based location, so coordinates come from ProvidersFilter unless the latLog
     * override applies. This version leaves key_is_done as it is.
     */
    private void getAllServiceProviders(int subCategoryId) {


        String location = preferenceHelper.getStringPrefrence("key_latitude") + ":" + preferenceHelper.getStringPrefrence("key_longitude");
        location = ProvidersFilter.getInstance().getLatitude() + ":" + ProvidersFilter.getInstance().getLongitude();
        if (isComingFromHome()) {
            if (!Utils.isNull(latLog)) {
                location = latLog;
            }
        }
        if (location.equals(":") || location.equals("0.0:0.0")) {
            location = null;
        }
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).getAllServiceProviders(currentCategory.getCategory().getId(), preferenceHelper.getStringPrefrence("key_provider_name"), preferenceHelper.getStringPrefrence("key_rating"), preferenceHelper.getStringPrefrence("key_keywords"), location, subCategoryId, limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                mServiceProviders = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderModelWrapper.class);
                totalRecords = mServiceProviders.getTotal_records();
                if (mServiceProviders.getResult().size() > 0) {
                    preferenceHelper.setStringPrefrence("key_browsed_items_types", mServiceProviders.getResult().get(0).getProvider().getCategoryKey());
                    textViewGone();
                } else {
                    textViewVisible();
                }

                categoryItemAdapter.clearAllList();
                serviceProviderList.addAll(mServiceProviders.getResult());
                categoryItemAdapter.addAllList(mServiceProviders.getResult());
                categoryItemAdapter.notifyDataSetChanged();
                comingFromHome = false;
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                textViewVisible();
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                textViewVisible();
                activityContext.hideLoader();
            }
        });
    }

    /**
     * Swaps the list for the empty-state message; textViewGone below does the reverse.
     */
    private void textViewVisible() {
        rvCategoryItems.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    private void textViewGone() {
        mEmptyTextView.setVisibility(View.GONE);
        rvCategoryItems.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the layout manager and item layout from the view mode in ProvidersFilter; unknown
     * modes fall back to the grid. A new adapter is built from mServiceProviders on every call and
     * replaces the current one.
     */
    private void setAdapter(Boolean boolCloseMenu) {
        int view = ProvidersFilter.getInstance().getView();
        switch (view) {

            case Constant.VIEW_GRID:
                boolGrid = true;
                gridLayoutManager = new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS);
                rvCategoryItems.setLayoutManager(gridLayoutManager);
                categoryItemAdapter = new CategoryItemAdapter(activityContext, R.layout.item_category, mServiceProviders.getResult());
                break;
            case Constant.VIEW_LIST:
                boolGrid = false;
                linearManager = new LinearLayoutManager(activityContext);
                rvCategoryItems.setLayoutManager(linearManager);
                categoryItemAdapter = new CategoryItemAdapter(activityContext, R.layout.item_category_horizontal, mServiceProviders.getResult());

                break;
            default:
                boolGrid = true;
                gridLayoutManager = new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS);
                rvCategoryItems.setLayoutManager(gridLayoutManager);
                categoryItemAdapter = new CategoryItemAdapter(activityContext, R.layout.item_category, mServiceProviders.getResult());
                break;

        }
        rvCategoryItems.setAdapter(categoryItemAdapter);
    }

    /**
     * On a non-empty response, rebuilds the spinner with a placeholder first and selects the entry
     * matching the subcategory id in ProvidersFilter. It then starts the provider load. Errors, no
     * network and an empty list only hide the loader.
     */
    public void getSubcategories(int currentCategoryId) {
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).getSubCategories(currentCategoryId, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {

                subCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), SubCategories.class);

                if (subCategories.size() > 0) {
                    // Cleared first so repeated calls from applyFilter do not duplicate names.
                    subCategoriesNames.clear();

                    for (int i = 0; i < subCategories.size(); i++) {
                        subCategoriesNames.add(subCategories.get(i).getName().trim());
                    }
                    subCategoriesNames.add(0, activityContext.getResources().getString(R.string.choose_subcategory));
                    subCategoryAdapter = new ArrayAdapter<>(activityContext, R.layout.custom_spinner_item, subCategoriesNames);
                    subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSubCategory.setAdapter(subCategoryAdapter);

                    // Example: ids [7, 9, 12] with a filter subcategory of 9 match at k = 1,
                    // giving spinner position 2. With no match, the position stays 0, the
                    // placeholder.
                    int currentCategoryPosition = 0;

                    for (int k = 0; k < subCategories.size(); k++) {
                        if (subCategories.get(k).getId() == ProvidersFilter.getInstance().getSubcategoryId()) {
                            currentCategoryPosition = k + 1;//one added because 1st item is default.
                            break;
                        }
                    }
                    spinnerSubCategory.setSelection(currentCategoryPosition);
                    spinnerSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                            // Position 0 is the placeholder and is ignored, so choosing it leaves
                            // the previous subcategory id in the filter.
                            if (position > 0) {
                                ProvidersFilter.getInstance().setSubcategoryId(subCategories.get(position - 1).getId());
                                filterServiceProviders(limit, offset, false);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    activityContext.hideLoader();
                    // Runs the first provider load with whatever subcategory id ProvidersFilter
                    // currently holds.
                    filterServiceProviders(limit, offset, false);
                } else {
                    activityContext.hideLoader();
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


    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isComingFromHome() {
        return comingFromHome;
    }

    public void setComingFromHome(boolean comingFromHome) {
        this.comingFromHome = comingFromHome;
    }


    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getLatLog() {
        return latLog;
    }

    public void setLatLog(String latLog) {
        this.latLog = latLog;
    }

    /**
     * Builds the request parameters from ProvidersFilter. Home coordinates are used when
     * isFromHome, otherwise the regular ones. Location is sent only if both parts are non-zero, so
     * latitude 0.0 with any longitude sends null. Name and keywords are sent only when non-empty.
     */
    public void filterServiceProviders(int currentLimit, int currentOffset, boolean isLoadingMore) {
        String latLog = null;

        String providerName = null;
        String keyword = null;
        String rating = null;

        if (ProvidersFilter.getInstance().isFromHome()) {
            if (ProvidersFilter.getInstance().getHomeLatitude() != 0.0 && ProvidersFilter.getInstance().getHomeLongitude() != 0.0) {
                latLog = ProvidersFilter.getInstance().getHomeLatitude() + ":" + ProvidersFilter.getInstance().getHomeLongitude();

            }

        } else {

            if (ProvidersFilter.getInstance().getLatitude() != 0.0 && ProvidersFilter.getInstance().getLongitude() != 0.0) {
                latLog = ProvidersFilter.getInstance().getLatitude() + ":" + ProvidersFilter.getInstance().getLongitude();
            }
        }

        if (ProvidersFilter.getInstance().getName() != null && ProvidersFilter.getInstance().getName().length() > 0) {
            providerName = ProvidersFilter.getInstance().getName();
        }
        if (ProvidersFilter.getInstance().getKeywords() != null && ProvidersFilter.getInstance().getKeywords().length() > 0) {
            keyword = ProvidersFilter.getInstance().getKeywords();
        }

        // The rating is sent only when positive, turned into text by concatenation; a rating of
        // 4.5 is sent as "4.5".
        if (ProvidersFilter.getInstance().getRating() > 0.0) {
            rating = ProvidersFilter.getInstance().getRating() + "";
        }
        getFilteredServiceProviders(categoryId, providerName, rating, keyword, latLog, ProvidersFilter.getInstance().getSubcategoryId(), currentLimit, currentOffset, isLoadingMore);
    }


    /**
     * On success with a fresh load (isLoadingMore false), saves the first provider's category key
     * and rebuilds the adapter. With isLoadingMore true, a non-empty result only makes the list
     * visible, and an empty one leaves the view unchanged. This method does not update
     * totalRecords.
     */
    public void getFilteredServiceProviders(int categoryId, String providerName, String rating, String keywords, String location, int subCategoryId, int currentLimit, int currentOffset, final boolean isLoadingMore) {
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).getAllServiceProviders(categoryId, providerName, rating, keywords, location, subCategoryId, currentLimit, currentOffset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                mServiceProviders = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderModelWrapper.class);

                if (mServiceProviders.getResult().size() > 0) {

                    mEmptyTextView.setVisibility(View.GONE);
                    rvCategoryItems.setVisibility(View.VISIBLE);
                    if (!isLoadingMore) {
                        preferenceHelper.setStringPrefrence("key_browsed_items_types", mServiceProviders.getResult().get(0).getProvider().getCategoryKey());
                        categoryItemAdapter.setProviders(mServiceProviders.getResult());


                        // Replaces the adapter and layout manager, so a view-mode change in
                        // ProvidersFilter takes effect on every fresh load.
                        setAdapter(true);
                    }
                } else if (mServiceProviders.getResult().size() == 0 && !isLoadingMore) {
                    rvCategoryItems.setVisibility(View.GONE);
                    mEmptyTextView.setVisibility(View.VISIBLE);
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



}
