/*
 * Shows the user's carts, one per service provider, in a list and opens the selected provider's
 * cart on checkout. Carts are fetched only when the stored "user_type" preference equals 1, both
 * on first display and on pull-to-refresh; otherwise the empty message is shown. The adapter gets
 * this fragment as its listener, and each integer it passes in becomes position, the index that
 * the fetch callback and continueCheckout read from arrayList.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.AllCartAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.IntegerPassListener;
import com.belvavio.aroma.models.AllCartProviderItem;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

public class AllCartFragment extends BaseFragment implements IntegerPassListener{


    Unbinder unbinder;
    @BindView(R.id.btnContinueCheckout)
    Button btnContinueCheckout;
    @BindView(R.id.tvSelectionText)
    TextView tvSelectionText;
    @BindView(R.id.rv_cart_items)
    RecyclerView rvCartItems;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.llcartDetails)
    LinearLayout llcartDetails;
    /**
     * Stays null until the first successful fetch assigns it in onSuccess; each later fetch
     * replaces it with the newly converted list.
     */
    private ArrayList<AllCartProviderItem> arrayList;
    private AllCartAdapter adapter;

    /**
     * Index of the selected cart, 0 by default; it survives refreshes and is reset to 0 when a new
     * result has too few items for it.
     */
    int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_carts, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created and attached before any fetch, so results only need to be added
        // to it later.
        adapter =new AllCartAdapter(activityContext,this);

        rvCartItems.setLayoutManager(new LinearLayoutManager(activityContext));
        rvCartItems.setAdapter(adapter);

        if (preferenceHelper.getIntegerPrefrence("user_type") ==  1) {
            getAllCarts();
        }else {
            tvEmptyMessage.setVisibility(View.VISIBLE);
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; while a request runs, the activity's
                // loader shown in getAllCarts is the progress indicator instead.
                swipeContainer.setRefreshing(false);

                if (preferenceHelper.getIntegerPrefrence("user_type") ==  1) {
                    getAllCarts();
                }else {
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.my_cart));
        titleBar.showBackButton(getMainActivity());
    }


    /**
     * Only the checkout button has a case, so clicks on the other listed views match nothing and
     * are ignored.
     */
    @OnClick({R.id.rv_cart_items, R.id.llcartDetails, R.id.swipeContainer, R.id.tvEmptyMessage, R.id.btnContinueCheckout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnContinueCheckout:
                continueCheckout();
                break;
        }
    }

    @Override
    public void onIntegerReceive(int integer) {
        position=integer;
    }

    private void continueCheckout() {
        // A cart is opened only for a positive provider id; with zero or a negative id, nothing
        // happens.
        if (arrayList.get(position).getService_provider_id() > 0) {
            CartFragment cartFragment = new CartFragment();
             cartFragment.setProviderId(arrayList.get(position).getService_provider_id());
            activityContext.openFragment(cartFragment, true, false);
        }
    }

    private void getAllCarts() {
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).getAllCarts(new WebApiRequest.APIArrayRequestDataCallBack() {

            @Override
            public void onSuccess(Api_Array_Response response) {

                arrayList = JsonHelpers.convertToArrayModelClass(response.getResult(), AllCartProviderItem.class);
                // An empty result shows the empty message and hides the details area and the
                // checkout button.
                if (arrayList.size() == 0) {
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    llcartDetails.setVisibility(View.GONE);
                    btnContinueCheckout.setVisibility(View.GONE);
                }

                if (arrayList.size()>0){
                    adapter.addAll(arrayList);

                    // Restores the previous selection when it still fits. Example: if position is
                    // 3 and the adapter holds 2 items, 2 > 3 is false, so position becomes 0 and
                    // the first row is selected.
                    if (adapter.getItemCount()> position) {
                        adapter.setSelections(position);
                    } else {
                        position = 0;
                        adapter.setSelections(0);
                    }

                    // Reverses the empty-state visibility, so a refresh that finds carts after an
                    // empty one shows the list and button again.
                    adapter.notifyDataSetChanged();
                    tvEmptyMessage.setVisibility(View.GONE);
                    llcartDetails.setVisibility(View.VISIBLE);
                    btnContinueCheckout.setVisibility(View.VISIBLE);
                }

                // The loader is hidden on all three outcomes; error and no-network leave the list
                // and visibility as they were.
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
