/*
 * Shows one order's details and, from the order's status and whether the signed-in user is the
 * provider who owns it, sets the status text and the action buttons. The order comes either from
 * an Api_Response or an OrderModelInfoObject set by the caller and rendered in onStart, or, when
 * fromNotification is set, is fetched by getOrderDetails, which fills the shared order fields and
 * then renders. setDetail fills the views and hands the status to statusChanges, which calls one
 * provider or customer handler to set up the buttons. Each button handler posts a new status
 * through changeStatus and, on success, clears the back stack and opens HomeFragment. Callers must
 * set orderId, and for provider accounts serviceProvider, before the fragment starts.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.DialogInterface;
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
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.OrderSummaryAdapter;
import com.belvavio.aroma.custom.ExpandedListView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.dialog.ReviewPopupDialog;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.DialogActionListener;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.OrderRatingOrderInfo;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.SummaryItem;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class OrderDetailFragment extends BaseFragment {
    private OrderSummaryAdapter orderSummaryAdapter;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvOrderDate)
    TextView tvOrderDate;
    @BindView(R.id.tvCustomerName)
    TextView tvCustomerName;
    @BindView(R.id.tvCustomerNumber)
    TextView tvCustomerNumber;
    @BindView(R.id.tvAllergens)
    TextView tvAllergens;
    @BindView(R.id.tvPaymentMethod)
    TextView tvPaymentMethod;
    @BindView(R.id.tvDeliveryAddress)
    TextView tvDeliveryAddress;
    @BindView(R.id.tvVariationName)
    TextView tvVariationName;
    @BindView(R.id.tvVariationPhoneNumber)
    TextView tvVariationPhoneNumber;
    @BindView(R.id.tvSpecialRequest)
    TextView tvSpecialRequest;
    @BindView(R.id.mSummaryListView)
    ExpandedListView mSummaryListView;
    @BindView(R.id.mServiceFee)
    TextView mServiceFee;
    @BindView(R.id.mSubTotal)
    TextView mSubTotal;
    @BindView(R.id.mDiscount)
    TextView mDiscount;
    @BindView(R.id.mDeliveryFee)
    TextView mDeliveryFee;
    @BindView(R.id.mTotal)
    TextView mTotal;
    Unbinder unbinder;
    /**
     * Server id of the order; sent by changeStatus and fetched by getOrderDetails, and set only
     * through setOrderId.
     */
    private int orderId;
    /**
     * Order set by the caller or filled by getOrderDetails; setDetail uses it when response is
     * null, and providerRejected reads the rejection reason from it.
     */
    private OrderModelInfoObject orderModelInfoObject;
    /**
     * When non-null, setDetail parses the order from this instead of orderModelInfoObject;
     * userDelivered also parses it into rating info after completion.
     */
    private Api_Response response;
    /**
     * Decides in onStart between rendering the data already set and fetching the order by orderId.
     */
    private boolean fromNotification =false;
    /**
     * Becomes true only when the signed-in provider owns the order's first item; while false, the
     * contact rows are relabelled and show the provider instead of the customer.
     */
    private boolean isMyServiceProvider =false;
    /*Bind Variable*/

    @BindView(R.id.mBtnProceed)
    Button mBtnProceed;
    @BindView(R.id.mBtnReject)
    Button mBtnReject;
    @BindView(R.id.llOrderDetails)
    LinearLayout llOrderDetails;
    @BindView(R.id.txtStattusMsg)
    TextView txtStattusMsg;
    @BindView(R.id.llAllergens)
    LinearLayout llAllergens;
    @BindView(R.id.llSpecialRequest)
    LinearLayout llSpecialRequest;
    @BindView(R.id.llRejectionReason)
    LinearLayout llRejectionReason;
    @BindView(R.id.tvRejectionReason)
    TextView tvRejectionReason;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tvTotalCurrency)
    TextView tvTotalCurrency;
    @BindView(R.id.tvSubTotalCurrency)
    TextView tvSubTotalCurrency;
    @BindView(R.id.tvDeliveryCurrency)
    TextView tvDeliveryCurrency;
    String rejectionReason = "";
    /**
     * Either "Order" or "Service", derived in setDetail from the first item's category; picks
     * status texts and is sent with every status change.
     */
    String orderType = "";
    /**
     * The order actually rendered by setDetail.
     */
    OrderModelInfoObject order = null;
    /**
     * Provider compared with the order's first item to decide ownership; its category also picks
     * the next step in providerInprocess.
     */
    ServiceProviderObject serviceProvider;

    private ReviewPopupDialog reviewPopUpDialog;
    /**
     * Stored in onAttach and used as the context for the toasts shown after status changes.
     */
    private Context context;
    /**
     * Free-text rejection dialog opened from the reject button of a new order.
     */
    RequestRejectionFragment rejectDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        // Binds every @BindView field to the inflated layout; the returned Unbinder is kept in
        // unbinder.
        unbinder = ButterKnife.bind(this, view);
        isVisible=false;
        return view;
    }

    /**
     * Runs on every start, so a restart renders the data again or, for a notification, fetches it
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();

        if(!fromNotification) {
            setDetail();
        }else if(fromNotification){
            getOrderDetails(this.orderId);
        }

    }

    /**
     * Shows the home toolbar with the order-detail title and a back button; setDetail calls this
     * again after rendering.
     */
    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.order_detail));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Picks the source, response first and then orderModelInfoObject, fills every text view,
     * routes the status to statusChanges and builds the item list. The order needs at least one
     * item, because the first item decides both the order type and ownership.
     */
    void setDetail() {
        float orderTotal = 0;
        if(response!=null) {
             order = JsonHelpers.convertToModelClass(response.getResult(), OrderModelInfoObject.class);
        }else if(orderModelInfoObject!=null){
            order = orderModelInfoObject;
        }


        // Only the first item counts: if its category key is FOOD or HANDY_CRAFT the type is
        // "Order", and any other key gives "Service".
        if (order.getItems().get(0).getItem().getCategoryKey().equals("FOOD")|| order.getItems().get(0).getItem().getCategoryKey().equals
                ("HANDY_CRAFT"))

            orderType = "Order";
        else
            orderType = "Service";

        tvOrderId.setText(""+order.getId());
        // Converts createdAt from the "yyyy-MM-dd hh:mm:ss" form into day, full month name and
        // year.
        tvOrderDate.setText(SelectDate.getFormattedDate(order.getCreatedAt(), "yyyy-MM-dd hh:mm:ss", "dd MMMM yyyy"));
        tvCustomerName.setText(order.getCustomerName());
        tvCustomerNumber.setText(order.getContactNumber());
        // The allergens row is shown only for a non-null, non-empty value; otherwise it keeps the
        // visibility set in the layout.
        if (order.getAllergens() != null) {
            if (order.getAllergens().length() > 0) {
                llAllergens.setVisibility(View.VISIBLE);
                tvAllergens.setText(order.getAllergens());
            }
        }
        setCurrencyName();
        tvPaymentMethod.setText(order.getPaymentMethod());
        tvDeliveryAddress.setText(order.getAddress());
        mSubTotal.setText(String.valueOf(order.getSubTotal()));
        // The total starts at 0 and only the subtotal is added, so a subtotal of 25.5 shows a
        // total of "25.5"; the fee and discount views are left as the layout has them.
        orderTotal+=order.getSubTotal();

        mTotal.setText(String.valueOf(orderTotal));
        // Provider accounts get the provider handlers only when the first item's serviceProviderId
        // equals serviceProvider's id as an int. A provider viewing someone else's order, or one
        // with a null id, gets the customer handlers.
        if(preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
            if (serviceProvider.getId( ) !=null) {
                    if (order.getItems( ).get(0).getItem( ).getServiceProviderId() == (serviceProvider.getId( )).intValue( ) ) {

                        isMyServiceProvider = true;
                        statusChanges(true, order.getStatus( ));

                    } else {

                        statusChanges(false, order.getStatus( ));
                    }

            } else {
                statusChanges(false, order.getStatus( ));
            }

        }else {
             statusChanges(false, order.getStatus());
        }
        // Building the list also hides the loader.
        setAdapter(order.getItems());
        setTitlebar(activityContext.getTitleBar());
        // For a viewer who is not the owning provider, the name and number rows are relabelled and
        // overwritten with the first item's provider name and number, replacing the customer
        // details set above.
        if(!isMyServiceProvider) {
            tvVariationName.setText(activityContext.getResources().getString(R.string.service_provider));
            tvVariationPhoneNumber.setText(activityContext.getResources().getString(R.string.service_provider_number));

            if(order.getItems()!=null && order.getItems().size()>0){
                tvCustomerName.setText(order.getItems().get(0).getProvider_name());
                tvCustomerNumber.setText(order.getItems().get(0).getProvider_number());
            }

        }
        // The details block becomes visible only after every view has been filled.
        llOrderDetails.setVisibility(View.VISIBLE);

    }
    private void setCurrencyName() {
        tvDeliveryCurrency.setText(Constant.CURRENCY);
        tvTotalCurrency.setText(Constant.CURRENCY);
        tvSubTotalCurrency.setText(Constant.CURRENCY);

    }

    /**
     * Copies each ItemCart into a SummaryItem with name, quantity, price, category, image,
     * from/to, opening and closing times and special request, in list order. An empty list gives
     * an empty adapter.
     */
    private void setAdapter(ArrayList<ItemCart> cartItems) {
        ArrayList<SummaryItem> summaryList = new ArrayList<>();
        for (int i = 0; i < cartItems.size(); i++) {

            summaryList.add(new SummaryItem(cartItems.get(i).getItem().getName(), cartItems.get(i).getQuantity(), cartItems
                    .get(i).getPrice(), cartItems.get(i).getItem().getCategoryKey(), cartItems.get(i).getItem().getImage(),
            cartItems.get(i).getFrom(),cartItems.get(i).getTo(),cartItems.get(i).getOpening_time()
            ,cartItems.get(i).getClosing_time(),cartItems.get(i).getSpecial_request()));
        }

        orderSummaryAdapter = new OrderSummaryAdapter(activityContext, summaryList);
        mSummaryListView.setAdapter(orderSummaryAdapter);
        activityContext.hideLoader();
    }

    /**
     * CUSTOMER START
     */
    private void userNew() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getString(R.string.orderpending));
    }

    /**
     * The message depends on orderType: "Order" shows under process and "Service" shows request
     * accepted.
     */
    private void userConfirmed() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        if(orderType.equals("Order"))
            txtStattusMsg.setText(activityContext.getResources().getString(R.string.under_process));
        else if (orderType.equals("Service"))
            txtStattusMsg.setText(activityContext.getResources().getString(R.string.service_request_accepted));
    }

    private void userInprocess() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.orderprocess));
    }

    private void userReady() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.order_is_ready));
    }
    /**
     * Customer view of a delivered order: the message is hidden and the proceed button, kept
     * visible, lets the customer mark the order COMPLETED.
     */
    private void userDelivered() {
        txtStattusMsg.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        mBtnProceed.setText(activityContext.getResources().getString(R.string.ordercompleted));

        mBtnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStatus("COMPLETED", null, orderType, new CallListener() {
                    @Override
                    public void onSuccess() {
                        // Goes home first and then opens the rating dialog on top. The rating info
                        // is parsed from the stored order response, not from the status-change
                        // reply, so no dialog appears when the order was given only as an
                        // OrderModelInfoObject.
                        activityContext.clearBackStack();
                        HomeFragment homeFragment= new HomeFragment();
                        homeFragment.setShowLoader(false);
                        activityContext.openFragment( homeFragment, true);
                        CommonUtils.showToast(context, activityContext.getResources().getString(R.string.ordercompleted));
                        if(response!=null && response.getResult()!=null) {
                            OrderRatingOrderInfo orderRatingOrderInfo = JsonHelpers.convertToModelClass(response.getResult(), OrderRatingOrderInfo.class);
                            activityContext.openOrderRatingDialog(getFragmentManager(), orderRatingOrderInfo, orderType);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

    }
    private void userCompleted() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.ordercompleted));

    }

    /**
     * Shared by provider and customer views for a cancelled order.
     */
    private void orderCancelled() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.order_cancelled));

    }
    /**
     * CUSTOMER END
     */
    /**
     * SERVICE PROVIDER START
     */

    private void providerNew() {
        txtStattusMsg.setVisibility(View.GONE);

            if(orderType.equals("Order")) {
                mBtnProceed.setText(activityContext.getResources().getString(R.string.confirm_order));
            }else if(orderType.equals("Service")){

                mBtnProceed.setText(activityContext.getResources().getString(R.string.accept_request));

            }

            mBtnReject.setText(activityContext.getResources().getString(R.string.reject));
            mBtnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     changeStatus("CONFIRMED", null, orderType, new CallListener() {
                        @Override
                        public void onSuccess() {
                            // On success the back stack is cleared and a fresh HomeFragment is
                            // opened without its loader, the same pattern as every other
                            // successful status change here.
                            activityContext.clearBackStack();
                            HomeFragment homeFragment= new HomeFragment();
                            homeFragment.setShowLoader(false);
                            activityContext.openFragment(homeFragment,true);
                            CommonUtils.showToast(context, activityContext.getResources().getString(R.string.orderconfirmed));
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
             mBtnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
               launchRejectionDialog();
                }
            });


    }
    /**
     * Confirmed and in-process orders get the same provider buttons.
     */
    private void providerConfirmed() {
       providerInprocess();

    }

    /**
     * Provider view of an active order: reject is hidden and the next status depends on
     * serviceProvider's category, not on orderType. FOOD moves to READY, HANDY_CRAFT straight to
     * DELIVERED, and any other category to DELIVERED with the service wording.
     */
    private void providerInprocess() {

        txtStattusMsg.setVisibility(View.GONE);

            mBtnReject.setVisibility(View.GONE);

            mBtnReject.setText(activityContext.getResources().getString(R.string.reject));


            if(serviceProvider.getCategoryKey().equals("FOOD")){
                mBtnProceed.setText(activityContext.getResources().getString(R.string.order_is_ready));
                mBtnProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeStatus("READY", null, orderType, new CallListener() {
                            @Override
                            public void onSuccess() {

                                activityContext.clearBackStack();
                                HomeFragment homeFragment= new HomeFragment();
                                homeFragment.setShowLoader(false);
                                activityContext.openFragment(homeFragment,true);
                                CommonUtils.showToast(context, activityContext.getResources().getString(R.string.ready));

                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }
                });
            } else if(serviceProvider.getCategoryKey().equals("HANDY_CRAFT")){
                mBtnProceed.setText(activityContext.getResources().getString(R.string.order_delivered));

                mBtnProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeStatus("DELIVERED", null, orderType, new CallListener() {
                            @Override
                            public void onSuccess() {
                                activityContext.clearBackStack();
                                HomeFragment homeFragment= new HomeFragment();
                                homeFragment.setShowLoader(false);
                                activityContext.openFragment(homeFragment,true);
                                CommonUtils.showToast(context, activityContext.getResources().getString(R.string.delivered));


                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }
                });
            }else {
                mBtnProceed.setText(activityContext.getResources().getString(R.string.service_delivered));

                mBtnProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        changeStatus("DELIVERED", null, orderType, new CallListener() {
                            @Override
                            public void onSuccess() {
                                activityContext.clearBackStack();
                                HomeFragment homeFragment= new HomeFragment();
                                homeFragment.setShowLoader(false);
                                activityContext.openFragment(homeFragment,true);
                                CommonUtils.showToast(context, activityContext.getResources().getString(R.string.delivered));
                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }
                });
            }

    }

    /**
     * Provider view of a ready order: the only action posts DELIVERED.
     */
    private void providerReady() {
        txtStattusMsg.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);

            mBtnReject.setText(activityContext.getResources().getString(R.string.reject));

            mBtnProceed.setText(activityContext.getResources().getString(R.string.order_delivered));

            mBtnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    changeStatus("DELIVERED", null, orderType, new CallListener() {
                        @Override
                        public void onSuccess() {
                            activityContext.clearBackStack();
                            HomeFragment homeFragment= new HomeFragment();
                            homeFragment.setShowLoader(false);
                            activityContext.openFragment(homeFragment,true);
                            CommonUtils.showToast(context, activityContext.getResources().getString(R.string.delivered));
                        }

                        @Override
                        public void onError() {

                        }
                    });

                }
            });

    }

    private void providerCompleted() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.ordercompleted));

    }
    /**
     * Also used for a rejected order in the customer view. It shows the rejection row and copies
     * the reason from orderModelInfoObject; a null reason leaves the text view unchanged.
     */
    private void providerRejected() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        llRejectionReason.setVisibility(View.VISIBLE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.orderrejected));
        if(orderModelInfoObject.getRejectionReason()!=null)
        tvRejectionReason.setText(orderModelInfoObject.getRejectionReason());

    }

    /**
     * Provider view of a delivered order: no actions, only the delivered message.
     */
    private void providerDelivered() {
        mBtnProceed.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);
        txtStattusMsg.setText(activityContext.getResources().getString(R.string.delivered));
    }

    /**
     * SERVICE PROVIDER END
     */


    private void changeStatus(String status, String rejectionReason, String orderType, final CallListener listener) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));

        WebApiRequest.getInstance(activityContext, true).changeStatus(orderId, status, rejectionReason, orderType, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                listener.onSuccess();
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                listener.onError();
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();

            }
        });
    }

    /**
     * API CALL
     */
    public void getOrderDetails(final double orderId) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).orderDetails(orderId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                setResponse(response);
                order = JsonHelpers.convertToModelClass(response.getResult(),OrderModelInfoObject.class);
                orderModelInfoObject = JsonHelpers.convertToModelClass(response.getResult(),OrderModelInfoObject.class);
                serviceProvider = activityContext.getServiceProviderFromOrder(JsonHelpers
                    .convertToModelClass(response.getResult(), OrderModelInfoObject.class));
                // response is now non-null, so setDetail parses the order from it again.
                setDetail();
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
     * Radio-list rejection with two fixed reasons. A one-element array holds the choice because
     * the anonymous listeners can only capture effectively final locals. The first listener posts
     * REJECTED with the stored choice, which is null if nothing was selected.
     */
    void openRejectionDialog() {
        final String[] rejectionReason = {null};

        final String[] reasons;

            reasons = new String[]{activityContext.getResources().getString(R.string.over_booked),activityContext.getResources().getString(R.string.max_capacity)};

        DialogClass.radioButtonListDialog(activityContext, activityContext.getResources().getString(R.string.rejecting_option), reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {

                changeStatus("REJECTED", rejectionReason[0], orderType, new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.clearBackStack();
                        activityContext.openFragment(new HomeFragment(), true);
                        CommonUtils.showToast(context, activityContext.getResources().getString(R.string.orderrejected));
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Both cases copy the tapped reason; any other index leaves the earlier choice in
                // place.
                switch (which) {
                    case 0:
                        rejectionReason[0] = reasons[which];
                        break;
                    case 1:
                        rejectionReason[0] = reasons[which];
                        break;
                }
            }
        }).show();

    }

    /**
     * Maps the status string to a number and the number to a handler. The two roles number
     * statuses differently: for example READY is 3 for providers but 7 for customers, and
     * CANCELLED is 6 versus 3. An unknown key matches no case, so no handler runs and the views
     * keep their layout defaults. key must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    private void statusChanges(Boolean isProvider, String key) {
        int proStatus = -1;
        int cusStatus = 0;
        if (isProvider) {
            switch (key) {
                case "NEW":
                    proStatus = 0;
                    break;
                case "CONFIRMED":
                    proStatus = 1;
                    break;
                case "IN_PROCESS":
                    proStatus = 2;
                    break;
                case "READY":
                    proStatus = 3;
                    break;
                case "COMPLETED":
                    proStatus = 4;
                    break;
                case "REJECTED":
                    proStatus = 5;
                    break;
                case "CANCELLED":
                    proStatus = 6;
                    break;
                case "DELIVERED":
                    proStatus = 7;
                    break;
            }
            switch (proStatus) {
                case 0:
                    providerNew();
                    break;
                case 1:
                    providerConfirmed();
                    break;
                case 2:
                    providerInprocess();
                    break;
                case 3:
                    providerReady();
                    break;
                case 4:
                    providerCompleted();
                    break;
                case 5:
                    providerRejected();
                    break;
                case 6:
                    orderCancelled();
                    break;
                case 7:
                    providerDelivered();
                    break;
            }
        } else {
            switch (key) {
                case "NEW":
                    cusStatus = 0;
                    break;
                case "CONFIRMED":
                    cusStatus = 1;
                    break;
                case "IN_PROCESS":
                    cusStatus = 2;
                    break;
                case "READY":
                    cusStatus = 7;
                    break;
                case "COMPLETED":
                    cusStatus = 4;
                    break;
                case "REJECTED":
                    cusStatus = 5;
                    break;
                case "CANCELLED":
                    cusStatus = 3;
                    break;
                case "DELIVERED":
                    cusStatus = 6;
                    break;
                default:
                    cusStatus = -1;
                    break;
            }
            // Customer REJECTED reuses providerRejected, so customers also see the rejection
            // reason.
            switch (cusStatus) {
                case 0:
                    userNew();
                    break;
                case 1:
                    userConfirmed();
                    break;
                case 2:
                    userInprocess();
                    break;
                    case 7:
                    userReady();
                    break;
                case 3:
                    orderCancelled();
                    break;
                case 4:
                    userCompleted();
                    break;
                case 5:
                    providerRejected();
                    break;
                case 6:
                    userDelivered();
                    break;

            }

        }
    }

    /**
     * SETTER AND GETTER
     */
    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public OrderModelInfoObject getOrderModelInfoObject() {
        return orderModelInfoObject;
    }

    public void setOrderModelInfoObject(OrderModelInfoObject orderModelInfoObject) {
        this.orderModelInfoObject = orderModelInfoObject;
    }

    public Api_Response getResponse() {
        return response;
    }

    public void setResponse(Api_Response response) {
        this.response = response;
    }


    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Needed by both the fetch and every status change, so it must be set before the fragment
     * starts.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Opens a free-text reason dialog; its positive action posts REJECTED with the typed text as
     * the reason. On success it goes home with a HomeFragment left at its default loader setting,
     * unlike the other success paths.
     */
    void launchRejectionDialog(){
        rejectDialog = RequestRejectionFragment.newInstance(activityContext,
                activityContext.getResources().getString(R.string.rejection_reason), new DialogActionListener() {
                    @Override
                    public void onDialogPositiveClick(String postData) {

                        changeStatus("REJECTED", postData, orderType, new CallListener() {
                            @Override
                            public void onSuccess() {
                                activityContext.clearBackStack();
                                activityContext.openFragment(new HomeFragment(), true);
                                CommonUtils.showToast(context, activityContext.getResources().getString(R.string.orderrejected));
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
        rejectDialog.show(activityContext.getFragmentManager(), RequestRejectionFragment.class.getSimpleName());
    }

}
