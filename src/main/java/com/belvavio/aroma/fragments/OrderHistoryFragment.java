/*
 * Shows a paged list of the account's past orders and opens the full details of an order when the
 * adapter reports a tap on it. onViewCreated builds the adapter and asks for the first page.
 * Pull-to-refresh starts again from offset 1, and the scroll listener added in onStart asks for
 * the next page once the last row is visible. Every page request goes through orderHistory, whose
 * onCall flag is set before sending and cleared in each callback, so no second page is requested
 * while one is pending. The host activity must be a MainActivity, since onAttach casts the context
 * to it.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.NewOrderListAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.OrderModelWrapper;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

/**
 * Registers itself as the adapter's InterfaceOrderSummary listener so row taps come back to
 * listenerOrderSummary.
 */
public class OrderHistoryFragment extends BaseFragment implements NewOrderListAdapter.InterfaceOrderSummary {

    @BindView(R.id.mListView)
    RecyclerView mListView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    String isProvider;
    NewOrderListAdapter adapter;
    LinearLayoutManager linearManager;
    /**
     * Chooses which history is fetched: true sends type "0" and false sends "1". Set it before the
     * view is created, because the first request goes out in onViewCreated.
     */
    public boolean isUserAccount() {
        return isUserAccount;
    }

    public void setUserAccount(boolean userAccount) {
        isUserAccount = userAccount;
    }

    private boolean isUserAccount;
    @BindView(R.id.mNoHistoryText)
    TextView mNoHistoryText;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Page size and 1-based record offset; each scroll load adds limit to offset, so pages start
     * at 1, 101, 201 and so on.
     */
    int limit = 100;
    int offset = 1;
    /**
     * Total count reported by the latest response; the scroll listener stops paging once the
     * adapter holds this many rows.
     */
    int totalRecords;
    /**
     * Starts as an empty wrapper so the adapter can be built before any response arrives; each
     * successful response replaces it.
     */
    private OrderModelWrapper historyModel=new OrderModelWrapper();

    /**
     * Collects every page received since the last refresh; the adapter is fed separately through
     * addAllList.
     */
    ArrayList<OrderModelInfoObject> historyList = new ArrayList<>();
    /**
     * Never changed in this class, so the first load and refreshes show the blocking loader, while
     * later pages show only progressBar.
     */
    private boolean showLoader=true;
    /**
     * True from the moment a request is sent until one of its callbacks runs.
     */
    private boolean onCall=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_order_history, container, false);
        ButterKnife.bind(this, v);
        // The provider flag is copied only when the activity has one, leaving isProvider null
        // otherwise.
        if(activityContext.getIs_provider() != null) {
            isProvider = activityContext.getIs_provider();
        }
        // A refresh starts again from the first page. The swipe spinner is stopped as soon as the
        // request is sent, not when it returns; the loader from showLoader covers the wait.
        swipeContainer.setOnRefreshListener(() -> {
            offset = 1;
            historyList.clear();
            orderHistory(showLoader);
            swipeContainer.setRefreshing(false);
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because the scroll listener reads the last visible position from it.
        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(linearManager);
        adapter = new NewOrderListAdapter(getContext(),R.layout.item_new_order,historyModel.getResult());
        adapter.setOrderSummaryListener(this);
        mListView.setAdapter(adapter);
        // Each new view starts at the first page, so the success callback clears the adapter
        // before adding rows.
        offset = 1;
        orderHistory(showLoader);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener of an earlier start is dropped, so only one reacts to a scroll.
        mListView.clearOnScrollListeners();
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                Log.i("testing", lastVisibleItem + "-" + linearManager.findLastVisibleItemPosition());
                // Load the next page once the last item is visible and more records remain
                if (lastVisibleItem == adapter.getItemCount() - 1) {
                    // Another page is requested only while fewer than totalRecords items are
                    // shown and no request is in flight, e.g. 100 shown of 250 loads more.
                    if (adapter.getItemCount() < totalRecords) {
                        if(!onCall) {
                            offset = offset + limit;
                            // The small progress bar, not the blocking loader, marks a page load,
                            // so the list stays usable while it runs.
                            progressBar.setVisibility(View.VISIBLE);
                            orderHistory(false);
                        }
                    }
                }
            }
        });
    }

    private void orderHistory(Boolean showLoader) {
        String historyType;
        // Maps the account flag to the type code sent to the server.
        if (isUserAccount()) {
            historyType = "0";
        } else {
            historyType = "1";
        }
        if(showLoader) {
            activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        }
        onCall=true;
        WebApiRequest.getInstance(activityContext,false).orderHistory(historyType, limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // Replaces historyModel, so the adapter is fed this page's rows from it.
                historyModel = JsonHelpers.convertToModelClass(response.getResult(), OrderModelWrapper.class);
                totalRecords = historyModel.getTotal_records();
                if (totalRecords>0) {
                    historyList.addAll(historyModel.getResult());
                    // The first page replaces what the adapter showed; later pages are added to
                    // it, as historyList keeps every page received.
                    if (offset == 1) {
                        adapter.clearAllList();
                    }
                    adapter.addAllList(historyModel.getResult());
                    adapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    mNoHistoryText.setVisibility(View.GONE);
                }
                // A count of exactly zero hides the list and shows the empty-history text instead.
                if (totalRecords == 0) {
                    mListView.setVisibility(View.GONE);
                    mNoHistoryText.setVisibility(View.VISIBLE);
                }
                // Every callback clears onCall and hides the indicators, so a page that failed can
                // be requested again by scrolling.
                onCall=false;
                progressBar.setVisibility(View.GONE);
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                activityContext.hideLoader();
                onCall=false;
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
                onCall=false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity type throws ClassCastException here.
        activityContext = (MainActivity) context;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void listenerOrderSummary(OrderModelInfoObject orderModelInfoObject) {
        // Fetches the full order by id instead of passing on the list row, then opens
        // OrderDetailFragment with it.
        getOrderDetails(orderModelInfoObject.getId());
    }
    public void getOrderDetails(double orderId) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // The loader covers the whole lookup; on error or with no network it is hidden and the
        // user stays on the list.
        WebApiRequest.getInstance(activityContext, true).orderDetails(orderId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                OrderModelInfoObject orderModelInfoObject = JsonHelpers.convertToModelClass(response.getResult(), OrderModelInfoObject.class);
                OrderDetailFragment orderDetailFragment=new OrderDetailFragment();
                orderDetailFragment.setOrderModelInfoObject(orderModelInfoObject);
                orderDetailFragment.setOrderId(orderModelInfoObject.getId());
                // The activity derives the service provider for the detail screen from the fetched
                // order.
                orderDetailFragment.setServiceProvider(activityContext.getServiceProviderFromOrder(orderModelInfoObject));
                activityContext.hideLoader();
                activityContext.openFragment(orderDetailFragment, true);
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
