/*
 * Builds the home screen: a grid of categories fetched for the current coordinates, a location
 * field, pull to refresh, and a title bar with counters. onViewCreated clears saved filter
 * preferences, requests the categories, attaches an empty grid adapter, shows the home address and
 * registers this fragment with MainActivity for place data and activity results. The categories
 * reply fills the grid, stores the list on the activity and in preferences, and starts device
 * location updates when no home location is set. Tapping a category resets the shared
 * ProvidersFilter and opens CategoryItemListFragment. Tapping the location text opens place
 * autocomplete, whose result comes back through GooglePlaceHelper into ProvidersFilter. For
 * authenticated users, onResume refreshes the item counts and the cart counter.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.HomeGridViewAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements GooglePlaceDataInterface, OnActivityResultInterface, HomeGridViewAdapter.interfaceGridView {

    @BindView(R.id.mLocation)
    TextView mLocation;
    @BindView(R.id.btnLocationDelete)
    ImageButton btnLocationDelete;
    @BindView(R.id.mGridHome)
    GridView mGridHome;
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    HomeGridViewAdapter homeGridViewAdapter;
    /**
     * moveToActivity forwards these only when either one is above zero, so the starting 0.0 values
     * mean no food location.
     */
    double foodLocationLat = 0.0;
    double foodLocationLng = 0.0;
    String foodLocationAddress = "";
    ArrayList<Category> mCategories;
    Unbinder unbinder;
    ArrayList<Integer> list = new ArrayList<Integer>();
    private GooglePlaceHelper googlePlaceHelper;
    private boolean showLoader = false;

    public boolean isShowLoader() {
        return showLoader;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        foodLocationLat = 0.0;
        foodLocationLng = 0.0;
        // Runs before loading, so every home visit starts with no saved filter and with the list
        // view preference back on grid.
        removeFilterPreferences();
        getAllCategories();
        setAdapter();

        // A home address equal to the gps or network provider string is shown as the current
        // device location label instead of the raw string.
        if (ProvidersFilter.getInstance().getHomeAddress().equals(activityContext.getResources().getString(R.string.gps)) || ProvidersFilter.getInstance().getHomeAddress().equals(activityContext.getResources().getString(R.string.network))) {
            setLocationText(activityContext.getResources().getString(R.string.current_device_location));
        } else
            setLocationText(ProvidersFilter.getInstance().getHomeAddress());

        //get / set data for food Location
        googlePlaceHelper = new GooglePlaceHelper(activityContext, 0, this, this);
        // This fragment is registered as both the home and the chat activity-result receiver, so
        // results for either reach googlePlaceHelper.
        activityContext.setOnActivityResultInterfaceHome(this);

        activityContext.setGooglePlaceDataInterface(this);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The grid stays hidden until the categories request answers; an error or no
                // network shows it again as it was.
                llHome.setVisibility(View.GONE);
                getAllCategories();
                swipeContainer.setRefreshing(false);

            }
        });
        activityContext.setOnActivityResultInterfaceChat(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only authenticated users get counts. Errors and no network are ignored, so the counter
        // keeps its old value.
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH){
            WebApiRequest.getInstance(activityContext, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {

                    activityContext.setUserItemsCount(JsonHelpers.convertToModelClass(response.getResult(), UserItemsCount.class));
                    activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());

                    // The title bar is rebuilt only if the fragment tagged with this class's
                    // simple name is visible, so a reply that arrives after navigating away leaves
                    // the other screen's title bar alone.
                    Fragment fragment = activityContext.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                    if (fragment != null && fragment.isVisible()) {
                        setTitlebar(activityContext.getTitleBar());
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

    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getString(R.string.home));
        titleBar.showMenuButton(activityContext);
        titleBar.showNotificationButton(activityContext);
        titleBar.showFavoritesIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites icon opens the category picker for authenticated users; anyone
                // else gets the permission dialog with the guest message.
                int userType = preferenceHelper.getIntegerPrefrence("user_type");
                if (userType == Constant.USER_AUTH) {
                    activityContext.openFragment(new SelectFavoriteCategoryFragment(),true,true);
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message),true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving home hides the cart menu item in the shared title bar.
        activityContext.getTitleBar().hideCartMenuItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a MainActivity, whose methods this fragment
        // calls throughout.
        activityContext = (MainActivity) context;
    }

    @Override
    public void onPlaceActivityResult(double longitude, double latitude, String address) {
        // Note the argument order: longitude comes before latitude, both here and in
        // setHomeLocation.
        ProvidersFilter.getInstance().setHomeLocation(longitude, latitude, address);
        // Follows the same labelling rule as onViewCreated: a provider name is shown as the
        // current device location label.
        if (address.equals(activityContext.getResources().getString(R.string.gps)) || ProvidersFilter.getInstance().getHomeAddress().equals(activityContext.getResources().getString(R.string.network)))
            setLocationText(activityContext.getResources().getString(R.string.current_device_location));
        else
            setLocationText(ProvidersFilter.getInstance().getHomeAddress());
    }

    @Override
    public void onError(String error) {
        CommonUtils.showToast(activityContext, error);
    }

    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        // Every result is passed on; GooglePlaceHelper decides by requestCode whether it applies.
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for storage and camera permissions. Both listeners are empty, so granting or refusing
     * has no effect here.
     */
    private void getPermission() {

//        Permission Requests
        new Permissive.Request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {

                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {

                    }
                })
                .execute(activityContext);
    }

    private void setAdapter() {
        // Starts with an empty list; getAllCategories fills it when its reply arrives.
        homeGridViewAdapter = new HomeGridViewAdapter(activityContext, R.layout.home_grid_new_item, new ArrayList<>());
        mGridHome.setAdapter(homeGridViewAdapter);
        homeGridViewAdapter.setListenerOfInterface(this);
    }

    private void getAllCategories() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Coordinates are turned into strings by concatenating with "", so a double such as 0.0 is
        // sent as "0.0".
        WebApiRequest.getInstance(activityContext, false).getAllCategory(ProvidersFilter.getInstance().getLatitude() + "", ProvidersFilter.getInstance().getLongitude() + "", new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                mCategories = JsonHelpers.convertToArrayModelClass(response.getResult(), Category.class);
                // Clearing before addAll makes a refresh replace the grid instead of duplicating
                // it.
                homeGridViewAdapter.clear();
                homeGridViewAdapter.addAll(mCategories);

                homeGridViewAdapter.notifyDataSetChanged();
                activityContext.setCategories(mCategories);
                // The same list is kept on the activity and saved to preferences.
                preferenceHelper.setAllCategories(mCategories);
                llHome.setVisibility(View.VISIBLE);
                activityContext.hideLoader();
                // Location updates start only after a successful load, and only when no home
                // location is set.
                if (ProvidersFilter.getInstance().noHomeLocationSet())
                    activityContext.requestLocationUpdates(activityContext.progressBarContainer);
            }

            @Override
            public void onError() {
                // On failure the grid is shown again with its previous contents, undoing the hide
                // done by a refresh.
                llHome.setVisibility(View.VISIBLE);
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                llHome.setVisibility(View.VISIBLE);
                activityContext.hideLoader();
            }
        });
    }

    /**
     * Makes the same counts request as onResume, but without the user-type check and without
     * rebuilding the title bar.
     */
    public void getAllItemsCount() {

        WebApiRequest.getInstance(activityContext, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                activityContext.setUserItemsCount(JsonHelpers.convertToModelClass(response.getResult(), UserItemsCount.class));
                activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    public void removeFilterPreferences() {
        preferenceHelper.removeFromPreference("key_is_done");
        preferenceHelper.removeFromPreference("key_location");
        preferenceHelper.removeFromPreference("key_latitude");
        preferenceHelper.removeFromPreference("key_longitude");
        preferenceHelper.removeFromPreference("key_keywords");
        preferenceHelper.removeFromPreference("key_provider_name");
        preferenceHelper.removeFromPreference("key_rating");
        preferenceHelper.removeFromPreference("key_sort_order");
        preferenceHelper.removeFromPreference("key_subcategories");
        preferenceHelper.removeFromPreference("key_subcategories");
        // Resets the stored list view mode to grid along with the cleared filter keys.
        preferenceHelper.setIntegerPrefrence("pfAdapterView", Constant.VIEW_GRID);
    }

    @Override
    public void moveToActivity(Category currentCategory) {
        CategoryItemListFragment categoryItemListFragment = new CategoryItemListFragment();
        activityContext.currentCategory = currentCategory;
        categoryItemListFragment.setCurrentCategory(currentCategory);
        categoryItemListFragment.setCategoryId(currentCategory.getCategory().getId());
        // Only ids 1 and 2 get a choice name; any other category opens without one.
        if (currentCategory.getCategory().getId() == 1) {
            categoryItemListFragment.setChoiceName(FOOD_ITEMS);
        }
        if (currentCategory.getCategory().getId() == 2) {
            categoryItemListFragment.setChoiceName(BABY_SITTING);
        }

        // Example: 24.8 and 67.0 become "24.8:67.0". Both at 0.0, or both negative, sends no
        // coordinates.
        if (foodLocationLat > 0 || foodLocationLng > 0) {
            categoryItemListFragment.setLatLog(String.valueOf(foodLocationLat) + ":" + String.valueOf(foodLocationLng));
        }

        categoryItemListFragment.setComingFromHome(true);

        // Filter state is reset before opening, so the list starts unfiltered, marked as coming
        // from home, in grid view at position 0.
        preferenceHelper.setBooleanPrefrence("key_is_done", false);
        ProvidersFilter.getInstance().resetFilter();

        ProvidersFilter.getInstance().setFromHome(true);
        ProvidersFilter.getInstance().setView(Constant.VIEW_GRID);
        ProvidersFilter.getInstance().setViewPosition(0);
        // Reads a static spinner on RightSideMenuFragment, so that spinner must already exist when
        // a category is tapped.
        RightSideMenuFragment.spinnerViewType.setSelection(0);

        activityContext.openFragment(categoryItemListFragment, true,true);
    }

    public void setLocationText(String location) {
        // A null or empty location shows the enter-location prompt instead.
        if (location != null) {
            if (location.length() > 0) {
                mLocation.setText(location);
            } else if (location.length() == 0) {
                mLocation.setText(activityContext.getResources().getString(R.string.enter_location));
            }
        } else
            mLocation.setText(activityContext.getResources().getString(R.string.enter_location));

    }

    @OnClick({R.id.btnLocationDelete, R.id.mLocation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLocationDelete:
                // Clears both the home location and the general location. setLocationText then
                // shows the prompt if the reset address is null or empty.
                ProvidersFilter.getInstance().resetHomeLocation();
                ProvidersFilter.getInstance().resetLocation();
                setLocationText(ProvidersFilter.getInstance().getHomeAddress());
                break;
            case R.id.mLocation:
                // The value stored in code is the request code given to the autocomplete screen;
                // its result comes back through onActivityResultInterface.
                code = 4;
                googlePlaceHelper.openAutocompleteActivity(code);
                break;
        }
    }
}
