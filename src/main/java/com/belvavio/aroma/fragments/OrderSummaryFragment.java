/*
 * Shows the cart of one provider as an order summary and places the order when the proceed button
 * is tapped. The host sets providerId, payment method, phone, address and allergens through the
 * setters, and each onStart then fetches the cart, fills the item list and subtotal, and starts
 * two provider lookups: one for the delivery fee and total, one for the provider's name and
 * address. Those callbacks fill deliveryType and orderType, which continueCheckout sends to
 * createOrder with whatever they hold when the button is tapped. setSummary is a separate path
 * that fills the screen from an existing order instead of the cart.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belvavio.aroma.adapters.OrderSummaryAdapter;
import com.belvavio.aroma.custom.ExpandedListView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.SummaryItem;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class OrderSummaryFragment extends BaseFragment {
    @BindView(R.id.tvOrderDate)
    TextView tvOrderDate;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvProviderAddressHeadline)
    TextView tvProviderAddressHeadline;
    @BindView(R.id.tvProviderAddressDetails)
    TextView tvProviderAddressDetails;
    @BindView(R.id.mSummaryListView)
    ExpandedListView mSummaryListView;
    @BindView(R.id.userAddressHeadline)
    TextView userAddressHeadline;
    @BindView(R.id.mAddress)
    TextView mAddress;
    @BindView(R.id.tvAllergensLabel)
    TextView tvAllergensLabel;
    @BindView(R.id.tvAllergensValue)
    TextView tvAllergensValue;
    @BindView(R.id.tvCurrencyDelivery)
    TextView tvCurrencyDelivery;
    @BindView(R.id.tvCurrencySubTotal)
    TextView tvCurrencySubTotal;
    @BindView(R.id.tvCurrencyTotal)
    TextView tvCurrencyTotal;
    @BindView(R.id.mSubTotal)
    TextView mSubTotal;
    @BindView(R.id.mDiscount)
    TextView mDiscount;
    @BindView(R.id.mServiceFee)
    TextView mServiceFee;
    @BindView(R.id.mDeliveryFee)
    TextView mDeliveryFee;
    @BindView(R.id.mTotal)
    TextView mTotal;
    @BindView(R.id.mBtnProceed)
    Button mBtnProceed;
    @BindView(R.id.llAllergens)
    LinearLayout llAllergens;
    private OrderSummaryAdapter orderSummaryAdapter;
    /**
     * Provider whose cart is fetched and whose id is sent with the new order; it must be set
     * before onStart.
     */
    int providerId;
    /**
     * Holds the latest provider profile; only its delivery charges and free-delivery flag are
     * read.
     */
    ServiceProviderWrapper serviceProviderWrapper;

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    private String paymentMethod;

    public String getDeliveryPhoneNumber() {
        return deliveryPhoneNumber;
    }

    public void setDeliveryPhoneNumber(String deliveryPhoneNumber) {
        this.deliveryPhoneNumber = deliveryPhoneNumber;
    }

    private String deliveryPhoneNumber;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    private String deliveryAddress;

    public String getAllergens() {
        return allergens;
    }

    public void setAllergens(String allergens) {
        this.allergens = allergens;
    }

    private String allergens;
    /**
     * When set, setSummary reads the order from this response in preference to
     * orderModelInfoObject.
     */
    private Api_Response response;
    private double orderId;
    private OrderModelInfoObject orderModelInfoObject;

    Unbinder unbinder;
    /**
     * Subtotal is reset at each cart load, deliveryFee stays 0 unless the profile has charges, and
     * total is written only when the profile lookup succeeds.
     */
    float total = 0;
    float subtotal = 0;
    float deliveryFee = 0;
    /**
     * These two labels become deliveryType, depending on the provider's free-delivery flag.
     */
    private String cod = "Cash on Delivery";
    private String freeDelivery="Free Delivery";
    /**
     * Stays null until a profile with delivery charges arrives, and is sent to createOrder as it
     * stands.
     */
    String deliveryType;
    /**
     * Empty until a non-empty cart loads, then "Order" or "Service".
     */
    String orderType = "";

    public double getOrderId() {
        return orderId;
    }

    public void setOrderId(double orderId) {
        this.orderId = orderId;
    }

    public Api_Response getResponse() {
        return response;
    }

    public void setResponse(Api_Response response) {
        this.response = response;
    }

    public OrderModelInfoObject getOrderModelInfoObject() {
        return orderModelInfoObject;
    }

    public void setOrderModelInfoObject(OrderModelInfoObject orderModelInfoObject) {
        this.orderModelInfoObject = orderModelInfoObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the cart and recomputes the
        // amounts.
        setSummaryItems();
    }

    /**
     * Builds a new adapter on each call, copying each cart item's name, quantity, price, category,
     * image, time window and special request; an empty cart gives an empty list.
     */
    private void setAdapter(ArrayList<ItemCart> cartItems) {
        ArrayList<SummaryItem> summaryList = new ArrayList<>();
        for (int i = 0; i < cartItems.size(); i++) {
            summaryList.add(new SummaryItem(cartItems.get(i).getItem().getName(), cartItems.get(i).getQuantity(), cartItems.get(i).getPrice(), cartItems.get(i).getItem().getCategoryKey(), cartItems.get(i).getItem().getImage(), cartItems.get(i).getFrom(), cartItems.get(i).getTo(),cartItems.get(i).getOpening_time(),cartItems.get(i).getClosing_time(),cartItems.get(i).getSpecial_request()));
        }
        orderSummaryAdapter = new OrderSummaryAdapter(activityContext, summaryList);
        mSummaryListView.setAdapter(orderSummaryAdapter);
    }

    @OnClick({R.id.mBtnProceed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnProceed:
                continueCheckout();
                break;
        }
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
        titleBar.showBackButton(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.order_summary));
    }

    /**
     * Fills the screen from an existing order, and a set response wins over a set
     * orderModelInfoObject. The total is the subtotal cast to int, so a subtotal of 19.99 shows a
     * total of 19 next to a subtotal of 19.99.
     */
    public void setSummary() {

        int orderTotal = 0;
        OrderModelInfoObject orderModelInfoObject = null;
        if (response != null) {
            orderModelInfoObject = JsonHelpers.convertToModelClass(response.getResult(), OrderModelInfoObject.class);
        } else if (this.orderModelInfoObject != null) {
            orderModelInfoObject = this.orderModelInfoObject;
        }
        mAddress.setText(orderModelInfoObject.getAddress());
        // The creation time is parsed with the pattern yyyy-MM-dd hh:mm:ss and shown as a date and
        // a time in two fields.
        tvOrderDate.setText(SelectDate.getFormattedDate(orderModelInfoObject.getCreatedAt(), "yyyy-MM-dd hh:mm:ss", "dd MMMM YYYY"));
        tvOrderTime.setText(SelectDate.getFormattedDate(orderModelInfoObject.getCreatedAt(), "yyyy-MM-dd hh:mm:ss", "HH:mm aaa"));
        mSubTotal.setText(String.valueOf(orderModelInfoObject.getSubTotal()));
        orderTotal = (int) (orderTotal + orderModelInfoObject.getSubTotal());
        mTotal.setText(String.valueOf(orderTotal));
        setAdapter(orderModelInfoObject.getItems());
    }

    private void setSummaryItems() {
        // Reset first so that a second onStart does not add the prices onto the previous subtotal.
        subtotal = 0;
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, false).getAllCart(providerId, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                ArrayList<ItemCart> cartItemsList = JsonHelpers.convertToArrayModelClass(response.getResult(), ItemCart.class);
                // The list is set before any check, so an empty cart still replaces the rows shown
                // before.
                setAdapter(cartItemsList);
                if (cartItemsList.size() > 0) {
                    // The first item's category sets the type for the whole cart: FOOD or
                    // HANDY_CRAFT give "Order", and any other key gives "Service".
                    if (cartItemsList.get(0).getItem().getCategoryKey().equals("FOOD") || cartItemsList.get(0).getItem().getCategoryKey().equals("HANDY_CRAFT")) {
                        orderType = "Order";
                    } else {
                        orderType = "Service";
                    }
                    // The delivery-fee lookup uses the first item's provider id, as does the
                    // provider lookup further down.
                    getCarttemServiceProviderProfile(cartItemsList.get(0).getItem().getServiceProviderId());
                    for (int i = 0; i < cartItemsList.size(); i++) {
                        // Prices arrive as strings and are parsed one at a time; prices "10.5" and
                        // "4" give a subtotal of 14.5.
                        subtotal += Float.parseFloat(cartItemsList.get(i).getPrice());
                    }
                    mSubTotal.setText(String.valueOf(subtotal));
                    userAddressHeadline.setText(activityContext.getResources().getString(R.string.my_address));
                    mAddress.setText(getDeliveryAddress());
                }
                // Date and time come from the device at load time, since the order does not exist
                // yet.
                tvOrderDate.setText(SelectDate.getCurrentDateTime("dd MMM yyyy"));
                tvOrderTime.setText(SelectDate.getCurrentDateTime("hh:mm a"));
                // The allergens row keeps its layout visibility unless some allergen text was set.
                if (allergens != null && allergens.length() > 0) {
                    tvAllergensValue.setText(allergens);
                    llAllergens.setVisibility(View.VISIBLE);
                }

                // An empty cart has no provider to look up
                if (cartItemsList.isEmpty()) {
                    activityContext.hideLoader();
                    return;
                }
                // This lookup and the profile lookup both hide the one loader, so it closes as
                // soon as either of them finishes.
                WebApiRequest.getInstance(activityContext, false).getServiceProvider(cartItemsList.get(0).getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        // Only the provider's name and address are used; the name goes into the
                        // heading of the address block.
                        SpModelWrapper spModelWrapper= JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        tvProviderAddressHeadline.setText(spModelWrapper.getServiceProviderWrapper().getProvider().getName()+" "+activityContext.getResources().getString(R.string.address));
                        tvProviderAddressDetails.setText(spModelWrapper.getServiceProviderWrapper().getProvider().getAddress());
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
            public void onNoNetwork() {
                activityContext.hideLoader();
                // When the cart request fails, the screen keeps its previous contents and only a
                // toast is shown.
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.no_network_available));
            }

            @Override
            public void onError() {
                activityContext.hideLoader();
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    private void getCarttemServiceProviderProfile(int serviceProviderId) {
        // Currency labels are set when the profile is requested, even if that request later fails.
        setCurrencyName();
        WebApiRequest.getInstance(activityContext, false).getServiceProviderProfile(serviceProviderId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                serviceProviderWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderWrapper.class);
                if (serviceProviderWrapper.getProvider().getDeliveryCharges() != null) {
                    // The charge goes through intValue, so any fraction is dropped: 3.75 becomes
                    // 3.0.
                    deliveryFee = serviceProviderWrapper.getProvider().getDeliveryCharges().intValue();
                    // deliveryType is set only when delivery charges are present. A flag of 0
                    // means cash on delivery; any other value means free delivery.
                    if(serviceProviderWrapper.getProvider().getIsFreeDelivery().intValue()==0){
                        deliveryType = cod;
                    }else {
                        deliveryType = freeDelivery;
                    }
                }
                // Without delivery charges the fee stays 0 and the total equals the subtotal; with
                // subtotal 14.5 and fee 3 the total is 17.5.
                mDeliveryFee.setText(String.valueOf(deliveryFee));
                total = subtotal + deliveryFee;
                mTotal.setText(String.valueOf(total));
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

    private void setCurrencyName() {
        tvCurrencyDelivery.setText(Constant.CURRENCY);
        tvCurrencySubTotal.setText(Constant.CURRENCY);
        tvCurrencyTotal.setText(Constant.CURRENCY);
    }

    /**
     * Places the order with the setter values, the cart-derived deliveryType and orderType, the
     * current time in 24-hour form, and the user's stored shipping coordinates.
     */
    private void continueCheckout() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Shipping coordinates are joined to "", so a null value is sent as the text "null".
        WebApiRequest.getInstance(activityContext, true).createOrder(deliveryType,paymentMethod, getDeliveryPhoneNumber(), getDeliveryAddress(),getAllergens(), orderType, SelectDate.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"),providerId, "" + preferenceHelper.getUser().getShipping_longitude(), "" + preferenceHelper.getUser().getShipping_latitude(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(activityContext, response.getMessage());
                // After a successful order the cart count is refreshed, and the back stack is
                // popped to entry 1 only when that refresh succeeds; if it fails, the loader
                // closes and the screen stays.
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.popBackStackTillEntry(1);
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
                // A failed order shows no message; the user stays on the summary and can tap
                // proceed again.
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
            }
        });
    }
}
