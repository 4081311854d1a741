/*
 * Shows the items of one service provider in a RecyclerView, loaded from the web API with the
 * filter values kept in preferences. Each onStart requests the first page for providerItemID with
 * the stored keywords, rating, subcategories and sort order. The success callback stores the
 * response, and setData parses it, records the first item's category key, and builds a grid or
 * list adapter or shows the empty text. Tapping an item fetches a provider profile and opens the
 * matching detail fragment. The side-menu listener adjusts the filter sections by the stored
 * category key when the menu opens, and redraws or refetches when it closes.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.AllItemsAdapter;
import com.belvavio.aroma.adapters.ServiceProviderItemsAdapter;
import com.belvavio.aroma.custom.RecyclerTouchListener;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.interfaces.OnItemClickListener;
import com.belvavio.aroma.models.CategoryItem;
import com.belvavio.aroma.models.ServiceProviderItemModalWrapper;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.residemenu.ResideMenu;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class AllItemsFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Created in onCreateView from the attached activity and read only in setAdapter; setData and
     * the menu listener use the inherited preferenceHelper instead.
     */
    BasePreferenceHelper basePreferenceHelper;

    ServiceProviderWrapper serviceDetailObject;

    @BindView(R.id.rvAllItems)
    RecyclerView rvAllItems;
    @BindView(R.id.mEmptyTextView)
    TextView mEmptyTextView;

    Unbinder unbinder;
    private ArrayList<CategoryItem> itemList;
    private ServiceProviderItemsAdapter itemsAdapter;

    public ServiceProviderWrapper getServiceDetailObject() {
        return serviceDetailObject;
    }

    public void setServiceDetailObject(ServiceProviderWrapper serviceDetailObject) {
        this.serviceDetailObject = serviceDetailObject;
    }

    public Api_Response getResponse() {
        return response;
    }

    public void setResponse(Api_Response response) {
        this.response = response;
    }

    /**
     * Holds the result from the last success callback; setData parses whatever this returns, so it
     * must be set before setData runs, including when closeMenu calls setData.
     */
    private Api_Response response;

    public int getProviderItemID() {
        return providerItemID;
    }

    public void setProviderItemID(int providerItemID) {
        this.providerItemID = providerItemID;
    }

    /**
     * Provider item id sent with every all-items request; it must be set before the fragment
     * starts, because onStart fetches with it right away.
     */
    private int providerItemID;


    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private int COLUMNS = 3;

    String location = "";

    /**
     * Starts as an empty wrapper and is replaced by each parsed response; onItemClick reads a
     * provider id from its first item.
     */
    private ServiceProviderItemModalWrapper arrItems = new ServiceProviderItemModalWrapper();

    /**
     * Page size and page number sent with each request; OFFSET stays 1 in this class, so every
     * fetch asks for the first page.
     */
    int LIMIT = Constant.LIMIT;
    int OFFSET = 1;
    private int mType;
    /**
     * Title for the title bar; an empty string selects the default all_items text.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activityContext is already set here because onAttach runs before onCreateView, so the
        // preference helper can be built from it.
        View rootView = inflater.inflate(R.layout.fragment_all_items, container, false);
        basePreferenceHelper = new BasePreferenceHelper(activityContext);
        rvAllItems = rootView.findViewById(R.id.rvAllItems);
        // ButterKnife.bind fills rvAllItems and mEmptyTextView from rootView and returns the
        // Unbinder kept in unbinder.
        unbinder = ButterKnife.bind(this, rootView);

        // Each visible RightSideMenuFragment in the activity's fragment manager gets
        // resetSections, so its sections are reset every time this view is created.
        for (Fragment fragment : activityContext.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment instanceof RightSideMenuFragment)
                ((RightSideMenuFragment) fragment).resetSections();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if ((preferenceHelper.getStringPrefrence("key_latitude") + ":" + preferenceHelper.getStringPrefrence("key_longitude")).equals(":")) {
        }

        // Fetches the first page on every start using the filter values saved in preferences;
        // location is passed as null here.
        getServiceProvidersAllItems(getProviderItemID(), preferenceHelper.getStringPrefrence("key_keywords")
                , preferenceHelper.getStringPrefrence("key_rating")
                , null, preferenceHelper.getStringPrefrence("key_subcategories")
                , preferenceHelper.getStringPrefrence("key_sort_order"), LIMIT, OFFSET, false);

        // The activity's filter is unlocked once the fetch has been started.
        activityContext.unlockFilter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        // The title must be non-null by now, since equals is called on it; an empty string falls
        // back to the all_items string resource.
        if (getTitle().equals("")) {
            titleBar.setTitle(activityContext.getResources().getString(R.string.all_items));
        } else
            titleBar.setTitle(getTitle());
        titleBar.showBackButton(getMainActivity());
        titleBar.showFilterIcon(activityContext);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ProvidersFilter.getInstance returns a shared instance, so clearing it here resets the
        // filter state for every later reader, not just this fragment.
        ProvidersFilter.getInstance().resetFilter();
    }

    private void setAdapter() {
        if (mType == 1 || mType != 0) {

        }
        rvAllItems.addOnItemTouchListener(new RecyclerTouchListener(activityContext, rvAllItems, new MainActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mType == 0) {
                    activityContext.openFragment(new RestaurentItemDetailFragment(), true);
                } else if (mType == 1) {
                    activityContext.openFragment(new ServiceItemDetailFragment(), true);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        int index = basePreferenceHelper.getIntegerPrefrence("pfAdapterView");

        switch (index) {
            case Constant.VIEW_GRID:
                rvAllItems.setLayoutManager(new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS));
                adapter = new AllItemsAdapter(activityContext, itemList, R.layout.item_category);
                break;
            case Constant.VIEW_LIST:
                rvAllItems.setLayoutManager(new LinearLayoutManager(activityContext));
                adapter = new AllItemsAdapter(activityContext, itemList, R.layout.item_category_horizontal);
                break;
            default:
                rvAllItems.setLayoutManager(new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS));
                adapter = new AllItemsAdapter(activityContext, itemList, R.layout.item_category);
                break;
        }

        rvAllItems.setAdapter(adapter);
    }

    private void setFoodItems() {
        itemList = new ArrayList<>();
    }

    private void setBabySitItems() {
        itemList = new ArrayList<>();
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    //region DATA PARSING
    private void setData() {

        // Parses the stored response into the item wrapper; getResponse must not be null when this
        // runs.
        arrItems = JsonHelpers.convertToModelClass(getResponse().getResult(), ServiceProviderItemModalWrapper.class);
        // An empty item list skips the adapter setup entirely and only shows the empty text.
        if (arrItems.getItem().size() > 0) {

        // The first item's category key is saved as key_browsed_items_types, which openMenu reads
        // to choose the filter sections.
        preferenceHelper.setStringPrefrence("key_browsed_items_types", arrItems.getItem().get(0).getServiceProviderItemInfo().getCategoryKey());

        itemsAdapter = new ServiceProviderItemsAdapter(activityContext, arrItems.getItem(), this);
        int index = preferenceHelper.getIntegerPrefrence("pfAdapterView");

        // pfAdapterView picks the layout: 1 gives a 3-column grid of gallery_list_item, 2 gives a
        // vertical list of gallery_list_item_horizontal, and any other value (including unset)
        // gives the same grid as 1.
        switch (index) {
            case Constant.VIEW_GRID:
                if (arrItems.getItem().size() > 0) {
                    rvAllItems.setLayoutManager(new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS));
                    // Passing this makes the fragment the adapter's OnItemClickListener, so taps
                    // on an item reach onItemClick.
                    itemsAdapter = new ServiceProviderItemsAdapter(activityContext, arrItems.getItem(), R.layout.gallery_list_item,this, true);
                    EmptyTextStatus(View.VISIBLE,View.GONE);
                }else{
                    EmptyTextStatus(View.GONE,View.VISIBLE);
                }
                break;
            case Constant.VIEW_LIST:
                if (arrItems.getItem().size() > 0) {
                    rvAllItems.setLayoutManager(new LinearLayoutManager(activityContext));
                    itemsAdapter = new ServiceProviderItemsAdapter(activityContext, arrItems.getItem(), R.layout.gallery_list_item_horizontal,this, true);
                    EmptyTextStatus(View.VISIBLE,View.GONE);
                }else{
                    EmptyTextStatus(View.GONE,View.VISIBLE);
                }
                break;
            default:
                if (arrItems.getItem().size() > 0) {
                    rvAllItems.setLayoutManager(new GridLayoutManager(activityContext, Constant.GRIDVIEW_COLUMNS));
                    itemsAdapter = new ServiceProviderItemsAdapter(activityContext, arrItems.getItem(), R.layout.gallery_list_item, this, true);
                    EmptyTextStatus(View.VISIBLE,View.GONE);
                }else{
                    EmptyTextStatus(View.GONE,View.VISIBLE);
                }
                break;
        }

        // Whichever branch ran, the adapter built last is attached here, after its layout manager.
        rvAllItems.setAdapter(itemsAdapter);
        }else{
            EmptyTextStatus(View.GONE,View.VISIBLE);
        }
    }

    /**
     * Takes two View visibility constants, the first for the list and the second for the empty
     * text; callers pass opposite values so that exactly one of the two shows.
     */
    private void EmptyTextStatus(int listVisibility, int emptyTextVisibility) {
        rvAllItems.setVisibility(listVisibility);
        mEmptyTextView.setVisibility(emptyTextVisibility);
    }

    @Override
    public void onItemClick(final ServiceProviderItemWrapper item) {
        // Each of the three callbacks below hides this loader, whether the request succeeds, fails
        // or has no network.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // The profile is fetched for the provider id of the first loaded item, and the parsed
        // result is then handed to whichever detail fragment opens.
        WebApiRequest.getInstance(activityContext, false).getServiceProviderProfile(
                arrItems.getItem().get(0).getServiceProviderItemInfo().getServiceProviderId(),
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        ServiceProviderWrapper serviceProviderWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderWrapper.class);

                        String itemKey = item.getServiceProviderItemInfo().getCategoryKey();
                        // The tapped item's category key picks the screen: FOOD, HANDY_CRAFT and
                        // OTHER open RestaurentItemDetailFragment, and BABY_SITTING and PET open
                        // ServiceItemDetailFragment. Any other key opens nothing, and only the
                        // loader is hidden.
                        if (itemKey.equals("FOOD")
                                || itemKey.equals("HANDY_CRAFT")
                                || itemKey.equals("OTHER")) {
                            RestaurentItemDetailFragment serviceItemDetailFragment = new RestaurentItemDetailFragment();
                            serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                            serviceItemDetailFragment.setItemID(item.getServiceProviderItemInfo().getId());
                            serviceItemDetailFragment.setTitle(item.getServiceProviderItemInfo().getName());
                            serviceItemDetailFragment.setServiceDetailObject(serviceProviderWrapper);

                            activityContext.openFragment(serviceItemDetailFragment, true);
                        } else if (itemKey.equals("BABY_SITTING")
                                || itemKey.equals("PET")) {

                            ServiceItemDetailFragment serviceItemDetailFragment = new ServiceItemDetailFragment();
                            // Only the service screen receives the tapped item object itself; both
                            // screens get CREATE mode, the item's id and name, and the fetched
                            // profile.
                            serviceItemDetailFragment.setCurrentProviderItemObject(item);
                            serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                            serviceItemDetailFragment.setItemID(item.getServiceProviderItemInfo().getId());
                            serviceItemDetailFragment.setTitle(item.getServiceProviderItemInfo().getName());
                            serviceItemDetailFragment.setServiceDetailObject(serviceProviderWrapper);

                            activityContext.openFragment(serviceItemDetailFragment, true);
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
                }
        );


    }
    //endregion


    //region API CALLS

    private void getServiceProvidersAllItems(int id, int limit, int offset, boolean isLoading) {
        // This overload sends fixed filter defaults: empty keywords and rating, "0" for location
        // and subcategory, and ASC sort.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, isLoading).getServiceProvidersAllItems(id, "", "", "0", "0", "ASC", limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // setResponse must come before setData, because setData parses whatever
                // getResponse returns; the loader is hidden only after the list has been rebuilt.
                setResponse(response);
                setData();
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

    /**
     * This is the full overload used by onStart and closeMenu; every filter value is forwarded as
     * given, so a null location reaches the request as null.
     */
    private void getServiceProvidersAllItems(int id, String keywords, String rating, String location, String subCategoryId, String sort, int limit, int offset, boolean isLoading) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, isLoading).getServiceProvidersAllItems(id, keywords, rating, location, subCategoryId, sort, limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                setResponse(response);
                setData();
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

    /**
     * Fetches one provider item and stores its name as the title; the bar shows it only the next
     * time setTitlebar runs, and errors leave the title unchanged.
     */
    private void getServiceProviderInfo(int id, boolean isloading) {
        WebApiRequest.getInstance(activityContext, isloading).getServiceProviderItem(id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                ServiceProviderItemWrapper itemWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                setTitle(itemWrapper.getServiceProviderItemInfo().getName());

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });

    }
    //endregion

    //MENU CALLBACKS
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        // Reads key_browsed_items_types, written by setData. BABY_SITTING, HANDY_CRAFT and OTHER
        // hide the category group, FOOD and PET show it, and any other value leaves it as it was.
        // For example, FOOD shows the group, stores and shows the food_name label, and, like every
        // key, hides the chef-name group.
        @Override
        public void openMenu() {
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING")
                    || preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT")
                    || preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("OTHER")) {
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD")
                    || preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")) {
                RightSideMenuFragment.show(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD")) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", activityContext.getResources().getString(R.string.food_name));
                RightSideMenuFragment.setFilterNameByKey(activityContext.getResources().getString(R.string.food_name));
            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING")) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", activityContext.getResources().getString(R.string.babysit_name));
                RightSideMenuFragment.setFilterNameByKey(activityContext.getResources().getString(R.string.provider_name));

            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT")) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", activityContext.getResources().getString(R.string.seller_name));
                RightSideMenuFragment.setFilterNameByKey(activityContext.getResources().getString(R.string.seller_name));
            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", activityContext.getResources().getString(R.string.provider_name));
                RightSideMenuFragment.setFilterNameByKey(activityContext.getResources().getString(R.string.provider_name));
            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("OTHER")) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", activityContext.getResources().getString(R.string.name));
                RightSideMenuFragment.setFilterNameByKey(activityContext.getResources().getString(R.string.name));
            }

            RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupChefName());
        }

        @Override
        public void closeMenu() {
            // Redraws the list from the last stored response, so a response must have arrived
            // before the menu closes.
            setData();
            CommonUtils.hideSoftKeyboard(activityContext);
            if (!preferenceHelper.getStringPrefrence("key_latitude").equals(""))
                location = preferenceHelper.getStringPrefrence("key_latitude") + ":" + preferenceHelper.getStringPrefrence("key_longitude");
            // Only when key_is_done is true is the onStart request repeated with the current
            // filter preferences, again from the first page.
            if (preferenceHelper.getBooleanPrefrence("key_is_done")) {
                getServiceProvidersAllItems(getProviderItemID()
                        , preferenceHelper.getStringPrefrence("key_keywords")
                        , preferenceHelper.getStringPrefrence("key_rating")
                        , null, preferenceHelper.getStringPrefrence("key_subcategories")
                        , preferenceHelper.getStringPrefrence("key_sort_order"), LIMIT, OFFSET, false);
            }
        }
    };

}
