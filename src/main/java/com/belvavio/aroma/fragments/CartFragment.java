/*
 * Shows the signed-in user's cart for one provider, with a running total and buttons to check out
 * or add more items. Both onStart and swipe-to-refresh call setCart, but only for authenticated
 * users; other users just see the empty message. setCart fetches the cart for providerId, sums the
 * item prices and hands the list to CartBabySitAdapter together with the views it updates.
 * continueCheckout and addMoreItems read the first loaded cart item to decide the category or
 * provider for the next screen.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import com.belvavio.aroma.adapters.CartBabySitAdapter;
import com.belvavio.aroma.adapters.CartFoodAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.CartBabySit;
import com.belvavio.aroma.models.CartFood;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

public class CartFragment extends BaseFragment {


    @BindView(R.id.rv_cart_items)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cart_add_more_items)
    Button tvCartAddMoreItems;
    @BindView(R.id.tv_cart_total)
    TextView tvCartTotal;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private RecyclerView.Adapter recyclerViewAdapter;
    Unbinder unbinder;
    private int mType;

    private ArrayList<CartFood> foodList;
    private ArrayList<CartBabySit> babysitList;
    private ArrayList<ItemCart> cartItemsList;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.btnContinueCheckout)
    Button btnContinueCheckout;

    private Context context;
    /**
     * Sum of item prices from the latest load. setCart resets it to 0 first, so refreshes do not
     * add onto the old total.
     */
    float cartTotal = 0;
    int itemType = 1;
    @BindView(R.id.llcartDetails)
    LinearLayout llcartDetails;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    String providerName;
    /**
     * Set by the caller before the fragment starts. It selects which cart setCart requests and is
     * passed on to checkout.
     */
    int providerId;
    int totalRecords;
    int limit = 10;
    int offset = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The activity kept here serves the layout manager and the fragment-manager lookup in
        // addMoreItems.
        context = getActivity();
        tvCartAddMoreItems = (Button) rootView.findViewById(R.id.tv_cart_add_more_items);
        tvCartTotal = (TextView) rootView.findViewById(R.id.tv_cart_total);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cart_items);
        llcartDetails = (LinearLayout) rootView.findViewById(R.id.llcartDetails);
        tvEmptyMessage = (TextView) rootView.findViewById(R.id.tvEmptyMessage);
        // The lists start empty, so continueCheckout does nothing until a load succeeds.
        foodList = new ArrayList<>();
        babysitList = new ArrayList<>();
        cartItemsList = new ArrayList<>();
        recyclerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Refresh reloads only for authenticated users and stops the swipe spinner at once,
        // because setCart shows its own loader.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    setCart();
                }
                swipeContainer.setRefreshing(false);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so coming back from checkout or the item list reloads the
        // cart.
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            setCart();
        } else {
            tvEmptyMessage.setVisibility(View.VISIBLE);
        }
        // The title bar's cart shortcut is hidden while the cart itself is open.
        activityContext.getTitleBar().hideCartMenuItem();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a MainActivity; setTitlebar and setCart rely on this
        // reference.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.my_cart));
        titleBar.showBackButton(getMainActivity());
    }


    private void setFoodList() {

        CartFood cartItem1 = new CartFood();
        cartItem1.setTitle("Zinger Burger");
        cartItem1.setQuantity(0);
        cartItem1.setImage(R.drawable.square_zinger_burger);
        cartItem1.setPrice(150);
        foodList.add(cartItem1);

        CartFood cartItem2 = new CartFood();
        cartItem2.setTitle("Zinger Cheese");
        cartItem2.setQuantity(0);
        cartItem2.setImage(R.drawable.square_kfc_burger);
        cartItem2.setPrice(200);
        foodList.add(cartItem2);

        recyclerViewAdapter = new CartFoodAdapter(activityContext, foodList, tvEmptyMessage, llcartDetails, tvCartAddMoreItems);


        if (foodList.size() > 0) {
            tvEmptyMessage.setVisibility(View.GONE);
            llcartDetails.setVisibility(View.VISIBLE);
        }
    }


    private void setBabySitList() {

        CartBabySit cartItem1 = new CartBabySit();
        cartItem1.setTitle("Baby Sitting 1");
        cartItem1.setImage(R.drawable.sample_babysitting_image);
        cartItem1.setPrice(150);
        babysitList.add(cartItem1);

        CartBabySit cartItem2 = new CartBabySit();
        cartItem2.setTitle("Baby Sitting 2");
        cartItem2.setImage(R.drawable.item_babysitting);
        cartItem2.setPrice(250);
        babysitList.add(cartItem2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * One handler serves both buttons and tells them apart by view id.
     */
    @OnClick({R.id.btnContinueCheckout, R.id.tv_cart_add_more_items})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnContinueCheckout:
                continueCheckout();
                break;
            case R.id.tv_cart_add_more_items:
                addMoreItems();
                break;
        }
    }

    private void setCart() {
        cartTotal = 0;

        // The cart is reloaded from the server on every call rather than kept locally.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).getAllCart(providerId, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {

                cartItemsList = JsonHelpers.convertToArrayModelClass(response.getResult(), ItemCart.class);


                if (cartItemsList.size() > 0) {

                    // Every cart uses the babysit row layout, whatever its category, and the first
                    // item's category key is passed to the adapter.
                    int cartLayoutResource = R.layout.cart_babysit_item;

                    for (int i = 0; i < cartItemsList.size(); i++) {
                        // Prices arrive as strings and are parsed to float; for example, "150" and
                        // "250.5" give a total of 400.5.
                        cartTotal = cartTotal + Float.parseFloat(cartItemsList.get(i).getPrice());
                    }
                    // The adapter receives the starting total along with the empty-message,
                    // details, total and checkout views.
                    recyclerViewAdapter = new CartBabySitAdapter(activityContext, cartItemsList, tvEmptyMessage, llcartDetails, tvCartAddMoreItems, tvCartTotal, cartTotal, btnContinueCheckout, cartLayoutResource, cartItemsList.get(0).getItem().getCategoryKey());

                    if (cartItemsList.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                        llcartDetails.setVisibility(View.VISIBLE);
                        btnContinueCheckout.setVisibility(View.VISIBLE);
                        tvCartAddMoreItems.setVisibility(View.GONE);

                    }
                    recyclerView.setAdapter(recyclerViewAdapter);
                    // Shown as the currency constant, a space, and the float's text form, for
                    // example 150.0 or 400.5.
                    tvCartTotal.setText(Constant.CURRENCY + " " + cartTotal);
                } else {
                    // An empty cart hides the rows, total and buttons of an earlier load.
                    llcartDetails.setVisibility(View.GONE);
                    btnContinueCheckout.setVisibility(View.GONE);
                    tvCartAddMoreItems.setVisibility(View.GONE);
                    textViewVisible();
                }

                activityContext.hideLoader();

            }

            @Override
            public void onError() {
                // A failed or offline load shows the empty message but leaves any rows and total
                // from an earlier load in place.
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

    private void textViewVisible() {
        tvEmptyMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Checkout needs at least one loaded item. A first item with category FOOD sets type 1 on the
     * checkout screen; any other category leaves that screen's default.
     */
    private void continueCheckout() {
        if (cartItemsList.size() > 0) {
            CheckoutCartFragment checkoutCartFragment = new CheckoutCartFragment();
            checkoutCartFragment.setProviderId(providerId);
            if (cartItemsList.get(0).getItem().getCategoryKey().equals("FOOD")) {
                checkoutCartFragment.setmType(1);
            }
            getMainActivity().openFragment(checkoutCartFragment, true);
        }
    }

    /**
     * If an AllItemsFragment is already in the fragment manager, going back returns to it instead
     * of stacking a new copy. Otherwise a new one opens for the first cart item's provider, with
     * an empty title.
     */
    private void addMoreItems() {
        FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
        if (fm != null) {
            if (fm.findFragmentByTag(AllItemsFragment.class.getSimpleName()) != null) {
                activityContext.onBackPressed();
            } else {
                AllItemsFragment allItemsFragment = new AllItemsFragment();
                allItemsFragment.setProviderItemID(cartItemsList.get(0).getItem().getServiceProviderId());
                allItemsFragment.setTitle("");
                getMainActivity().openFragment(allItemsFragment, true);
            }
        }
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }
    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

}
