/*
 * Shows a paged list of orders, loaded ten at a time from the server, with pull-to-refresh and a
 * tap that opens an order's details. The isUserAccount flag, set before the view is created, picks
 * which history type is requested. onCreateView binds the view, and onViewCreated sets up the
 * adapter and loads the first page. onStart then installs the scroll listener that asks for the
 * next page once the last item is visible. pendingOrders shares offset, totalRecords, onCall and
 * pendingOrderList with these listeners, and each success appends its page to both the list and
 * the adapter.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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

public class NewOrderFragment extends BaseFragment implements NewOrderListAdapter.InterfaceOrderSummary {

    RecyclerView rvNewOrders;
    NewOrderListAdapter adapter;
    LinearLayoutManager linearManager;
    /**
     * Copied from the activity when the view is created; if the activity holds null, this field
     * keeps its current value.
     */
    String isProvider;

    public boolean isUserAccount() {
        return isUserAccount;
    }

    public void setUserAccount(boolean userAccount) {
        isUserAccount = userAccount;
    }

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.mNoOrdersAvailableText)
    TextView mNoOrdersAvailableText;
    private OrderModelWrapper pendingModel;
    /**
     * Total order count reported by the last response; it bounds paging, and a value of zero
     * triggers the no-orders state.
     */
    int totalRecords;
    /**
     * Page size and paging position: offset starts at 1 and grows by limit, so successive pages
     * are requested at offsets 1, 11, 21 and so on.
     */
    int limit = 10;
    int offset = 1;
    ArrayList<OrderModelInfoObject> pendingOrderList = new ArrayList<>();
    /**
     * True while a pendingOrders request is in flight; the scroll listeners check it so that no
     * second page request starts before the first returns.
     */
    boolean onCall = false;
    private boolean isUserAccount;


    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_new_order, container, false);
        ButterKnife.bind(this, v);

        rvNewOrders = (RecyclerView) v.findViewById(R.id.rvNewOrders);
        if (activityContext.getIs_provider() == null) {

        } else {
            isProvider = activityContext.getIs_provider();
        }

        // SwipeRefreshLayout
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page.
                offset = 1;
                pendingOrderList.clear();
                pendingOrders();
                // The pull spinner stops at once.
                swipeContainer.setRefreshing(false);
            }
        });

        return v;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        rvNewOrders.setLayoutManager(linearManager);
        rvNewOrders.setHasFixedSize(true);

        // The adapter starts empty and pendingOrders fills it; this fragment registers as its
        // listener so that a tapped order reaches listenerOrderSummary.
        adapter = new NewOrderListAdapter(activityContext, R.layout.item_new_order, new ArrayList<OrderModelInfoObject>());
        adapter.setOrderSummaryListener(this);
        rvNewOrders.setHasFixedSize(true);
        rvNewOrders.setItemAnimator(new DefaultItemAnimator());
        rvNewOrders.setAdapter(adapter);


        rvNewOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastvisibleitemposition = linearManager.findLastVisibleItemPosition();
                // Checked only when the scroll state changes and the last adapter item is visible.
                if (lastvisibleitemposition == adapter.getItemCount() - 1) {
                    if (!onCall && pendingOrderList.size() <= totalRecords - 1) {
                        offset += limit;
                        pendingOrders();
                    }
                }
            }
        });


        // The first load begins at offset 1, which tells onSuccess to clear the adapter before
        // adding the page.
        offset = 1;
        pendingOrders();


    }


    @Override
    public void onStart() {
        super.onStart();
        // The listeners from onViewCreated and from earlier starts are dropped, so only the one
        // added here reacts to a scroll.
        rvNewOrders.clearOnScrollListeners();
        rvNewOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastvisibleitemposition = linearManager.findLastVisibleItemPosition();
                Log.i("testing", lastvisibleitemposition + "-" + linearManager.findLastVisibleItemPosition());
                if (lastvisibleitemposition == adapter.getItemCount() - 1) {
                    // With 25 records and 10 items, 10 < 25 qualifies. While a request is in
                    // flight, onCall stops both the offset and the request.
                    if (adapter.getItemCount() < totalRecords) {
                        if (!onCall) {
                            offset += limit;
                            // The bottom progress bar shows while the next page loads, and every
                            // callback of pendingOrders hides it again.
                            progressBar.setVisibility(View.VISIBLE);
                            pendingOrders();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new layout manager and an adapter holding the wrapper's result list, then installs
     * both on the RecyclerView in place of the ones set in onViewCreated.
     */
    private void setAdapter(OrderModelWrapper _pendingModel) {
        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        rvNewOrders.setLayoutManager(linearManager);

        adapter = new NewOrderListAdapter(activityContext, R.layout.item_new_order, _pendingModel.getResult());
        rvNewOrders.setHasFixedSize(true);
        rvNewOrders.setItemAnimator(new DefaultItemAnimator());
        rvNewOrders.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void pendingOrders() {
        Log.d("pendingorders", "1");
        String historyType = null;
        // A user-account list requests history type "0", and any other list requests "1".
        if (isUserAccount()) {
            historyType = "0";
        } else {
            historyType = "1";
        }

        onCall = true;
        // limit and offset are read when the request is built, so a listener must update offset
        // before calling this method.
        WebApiRequest.getInstance(activityContext, true).pendingOrders(historyType, 0, limit, offset, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                pendingModel = JsonHelpers.convertToModelClass(response.getResult(), OrderModelWrapper.class);
                totalRecords = pendingModel.getTotal_records();
                ArrayList<OrderModelInfoObject> orders = pendingModel.getResult();
                // pendingOrderList and the adapter collect every page; the first page replaces
                // what the adapter showed.
                pendingOrderList.addAll(orders);
                // A total of zero empties the list and shows the no-orders text; any order hides it.
                if (totalRecords > 0) {
                    // With 25 records, the page at offset 1 clears the adapter and adds 10 items,
                    // the page at offset 11 adds 10 more, and offset 21 adds the last 5; after
                    // that, 25 is no longer less than totalRecords and scrolling stops asking for
                    // pages.
                    if (offset == 1) {
                        adapter.clearAllList();
                    }
                    adapter.addAllList(orders);
                    adapter.notifyDataSetChanged();
                    mNoOrdersAvailableText.setVisibility(View.GONE);
                } else {
                    adapter.clearAllList();
                    adapter.notifyDataSetChanged();
                    mNoOrdersAvailableText.setVisibility(View.VISIBLE);
                }
                onCall = false;
                activityContext.hideLoader();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                activityContext.hideLoader();
                progressBar.setVisibility(View.GONE);
                // Clearing onCall on failure lets the next scroll to the bottom send another
                // request.
                onCall = false;
            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
                onCall = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        // Only the home toolbar and a back button are set up here; no title is set.
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void listenerOrderSummary(OrderModelInfoObject orderModelInfoObject) {
        // intValue truncates the id to an int, and the call widens it back to double for
        // getOrderDetails, so a whole id such as 57.0 passes through as 57.0.
        getOrderDetails(orderModelInfoObject.getId().intValue());
    }

    public void getOrderDetails(double orderId) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).orderDetails(orderId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // Before the detail screen is opened, it gets the fetched order, the order's id
                // and the service provider that the activity derives from that order; the loader
                // is hidden first.
                OrderModelInfoObject orderModelInfoObject = JsonHelpers.convertToModelClass(response.getResult(), OrderModelInfoObject.class);

                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                orderDetailFragment.setOrderModelInfoObject(orderModelInfoObject);
                orderDetailFragment.setOrderId(orderModelInfoObject.getId());
                orderDetailFragment.setServiceProvider(activityContext.getServiceProviderFromOrder(orderModelInfoObject));
                activityContext.hideLoader();
                activityContext.openFragment(orderDetailFragment, true);
            }

            @Override
            public void onError() {
                // On failure the loader is hidden and no screen opens.
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
            }
        });
    }
}
