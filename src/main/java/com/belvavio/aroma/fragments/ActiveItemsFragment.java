/*
 * Lists a service provider's items one page at a time. setServiceProvider must be called before
 * the view is created, because getAllItems reads the provider's id. onCreateView requests the
 * first page, and a scroll listener asks for the next page when the last row is visible.
 * Pull-to-refresh goes back to the first page. Each response replaces the list or adds to it, then
 * builds a new adapter over the shared list. Offset 1 marks the first page.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.ActiveItemsAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.ActiveItem;
import com.belvavio.aroma.models.ServiceProviderItemModalWrapper;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class ActiveItemsFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.rvActiveItems)
    RecyclerView rvActiveItems;
    @BindView(R.id.tvActiveEmptyMessage)
    TextView tvActiveEmptyMessage;
    private ArrayList<ActiveItem> arrayList;
    private ActiveItemsAdapter recyclerViewAdapter;
    private LinearLayoutManager recyclerViewLayoutManager;

    @BindView(R.id.llactiveDetails)
    LinearLayout llactiveDetails;
    /**
     * Page size, and also the step that offset moves by for each further page.
     */
    int limit = 10;
    /**
     * Position of the page to request. The value 1 tells onSuccess to clear the list before
     * adding.
     */
    int offset = 1;
    /**
     * Total reported by the latest response. The scroll listener compares it with the list size to
     * decide whether more pages exist.
     */
    int totalRecords;
    /**
     * Items from every page loaded so far. The adapter is built directly on this list.
     */
    ArrayList<ServiceProviderItemWrapper> activeItems;
    
    private ServiceProviderItemModalWrapper arrItems = new ServiceProviderItemModalWrapper();
    private ServiceProviderObject serviceProvider;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    public ActiveItemsFragment() {

    }

    /**
     * Returns the provider whose items are listed.
     */
    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Must be set before onCreateView runs, since the first request reads serviceProvider.getId().
     */
    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_active_items, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // These lookups target the same ids as the @BindView fields above, so they assign the same
        // views again.
        rvActiveItems = (RecyclerView) rootView.findViewById(R.id.rvActiveItems);
        tvActiveEmptyMessage = (TextView) rootView.findViewById(R.id.tvActiveEmptyMessage);
        llactiveDetails = (LinearLayout) rootView.findViewById(R.id.llactiveDetails);

        // Starting every view creation at 1 makes the first response replace whatever the list
        // already holds.
        offset = 1;
        getAllItems();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 1;
                getAllItems();
                // The spinner stops at once; the loader dialog covers the request itself.
                swipeContainer.setRefreshing(false);
            }
        });
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvActiveItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the layout manager and adapter built by the latest successful response.
                int lastvisibleitemposition = recyclerViewLayoutManager.findLastVisibleItemPosition();
                // A next page is considered only when the very last row is visible as the scroll
                // state changes.
                if (lastvisibleitemposition == recyclerViewAdapter.getItemCount() - 1) {


                    // Example: with 25 total records and 10 items held, 10 <= 24 passes, so offset
                    // goes from 1 to 11. After 20 items it goes to 21. At 25 items, 25 <= 24 fails
                    // and paging stops.
                    if (activeItems.size() <= totalRecords - 1) {
                        offset = offset + limit;
                        getAllItems();
                    }
                }
            }
        });
        // onCreateView has already sent the first page's request from offset 1.
        offset = 1;

    }
    
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView and onViewCreated. The list is created on the first
        // start and kept on later ones, so the pages already loaded still count for paging.
        if (activeItems == null)
            activeItems = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.active_items));
        titleBar.showBackButton(getMainActivity());
    }

    /**
     * Builds arrayList from two fixed sample items with hard-coded names, types, prices, drawables
     * and dates.
     */
    private void setActiveItemList() {
        arrayList = new ArrayList<>();
        // add Array list values


        ActiveItem activeItem = new ActiveItem();
        activeItem.setName("Zinger Burger");
        activeItem.setType(0);
        activeItem.setId(0);
        activeItem.setPrice(150);
        activeItem.setImage(R.drawable.square_kfc_burger);
        activeItem.setDate("28-8-2017");
        arrayList.add(activeItem);


        ActiveItem activeItem1 = new ActiveItem();
        activeItem1.setName("Sitter Note");
        activeItem1.setType(1);
        activeItem1.setId(0);
        activeItem1.setPrice(1500);
        activeItem1.setImage(R.drawable.babysit_sitternote);
        activeItem1.setDate("28-8-2017");
        arrayList.add(activeItem1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getAllItems() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Sends limit and offset as the page window. The remaining filter and sort arguments are
        // fixed values.
        WebApiRequest.getInstance(activityContext, true).getServiceProvidersAllItems(serviceProvider.getId(),"", "", "","0", "DESC",limit,offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The first page replaces the list content and later pages are appended to it. A
                // new layout manager and adapter are built on every response.
                if (offset == 1)
                    activeItems.clear();
                arrItems = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemModalWrapper.class);
                // Refreshed on every page, so the scroll check always uses the server's latest
                // count.
                totalRecords = arrItems.getTotal_records();
                for (int i=0;i<arrItems.getItem().size();i++){
                    activeItems.add(arrItems.getItem().get(i));
                }
                recyclerViewLayoutManager = new LinearLayoutManager(activityContext);
                rvActiveItems.setLayoutManager(recyclerViewLayoutManager);
                // create the adapter and pass the data
                recyclerViewAdapter =new ActiveItemsAdapter(activityContext,activeItems,tvActiveEmptyMessage,llactiveDetails, serviceProvider);
                rvActiveItems.setAdapter(recyclerViewAdapter);
                // Only the non-empty case changes visibility here. The adapter also receives both
                // views.
                if (activeItems.size() > 0) {
                    tvActiveEmptyMessage.setVisibility(View.GONE);
                    llactiveDetails.setVisibility(View.VISIBLE);
                }

                activityContext.hideLoader();
            }
            @Override
            public void onError() {
                // Failure shows the details area and hides the empty message, the same as a
                // non-empty success, leaving the loaded items in place.
                tvActiveEmptyMessage.setVisibility(View.GONE);
                llactiveDetails.setVisibility(View.VISIBLE);

                activityContext.hideLoader();

            }
            @Override
            public void onNoNetwork() {
                tvActiveEmptyMessage.setVisibility(View.GONE);
                llactiveDetails.setVisibility(View.VISIBLE);

                activityContext.hideLoader();

            }
        });
    }
}
