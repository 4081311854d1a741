/*
 * Shows the service-account screen: a set of text rows whose clicks lead to provider lists, order
 * lists, payment and billing screens, service selection or terms. Most provider-only rows check
 * the stored user's service-provider flag and show a become-a-provider dialog to everyone else.
 * Payment and billing screens receive a new ServiceProviderObject filled only with the fields they
 * need from the stored user. Each time the fragment starts, a badge shows the stored count of
 * active items.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.models.ServiceProviderObject;

public class MyAccountFragment extends BaseFragment {

    @BindView(R.id.tvAddService)
    TextView tvAddService;
    Unbinder unbinder;
    @BindView(R.id.mActiveItems)
    TextView mActiveItems;
    @BindView(R.id.mCounter)
    TextView mCounter;
    @BindView(R.id.mSubmitItems)
    TextView mSubmitItems;
    @BindView(R.id.mMyOrders)
    TextView mMyOrders;
    @BindView(R.id.mAcceptedOrder)
    TextView mAcceptedOrder;
    @BindView(R.id.mServiceInfo)
    TextView mServiceInfo;
    @BindView(R.id.mBillingDetails)
    TextView mBillingDetails;
    @BindView(R.id.mCreditDebit)
    TextView mCreditDebit;
    @BindView(R.id.mTermsCondtition)
    TextView mTermsCondtition;
    SubmitItemAlertDialog submitItemAlertDialog;


    /**
     * Last active-item count read in onStart; it is used only to fill the badge.
     */
    int activeCounter = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_account, container, false);
        unbinder = ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen refreshes the badge. A count of 3
        // shows "3", while 0 hides the badge.
        if (preferenceHelper.getUserItemCount().getActiveItemsCount() != 0) {
            activeCounter = preferenceHelper.getUserItemCount().getActiveItemsCount();
            mCounter.setVisibility(View.VISIBLE);
            mCounter.setText("" + activeCounter);
            if (activeCounter == 0) {
                mCounter.setVisibility(View.GONE);
            }
        } else {
            mCounter.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        // Resets the title bar before adding the home toolbar, the menu button and the
        // service-account title.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.showMenuButton(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.service_account));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; attaching to any other activity makes this cast throw
        // ClassCastException.
        activityContext = (MainActivity) context;
    }


    /**
     * One handler serves every listed view. activeItemsView and mActiveItems share a branch, so
     * both open the active-items list.
     */
    @OnClick({R.id.activeItemsView, R.id.mActiveItems, R.id.mSubmitItems, R.id.mMyOrders, R.id.mAcceptedOrder, R.id.mServiceInfo, R.id.mBillingDetails, R.id.mCreditDebit, R.id.mTermsCondtition, R.id.tvAddService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mCreditDebit:
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();

                    // A fresh ServiceProviderObject with only the account title and number copied
                    // from the stored user.
                    ServiceProviderObject serviceProviderObject = new ServiceProviderObject();
                    serviceProviderObject.setAccountTitle(preferenceHelper.getUser().getAccountTitle());
                    serviceProviderObject.setAccountNumber(preferenceHelper.getUser().getAccountNumber());
                    paymentDetailsFragment.setServiceProvider(serviceProviderObject);
                    activityContext.openFragment(paymentDetailsFragment, true);
                } else {
                    openSubmitItemAlertDialog();
                }
                break;
            // Open to every user with no provider check. The selection screen is told it was not
            // opened from the choice activity and that it should show a back button.
            case R.id.tvAddService:
                SelectServiceFragment selectServiceFragment = new SelectServiceFragment();
                selectServiceFragment.setFromChoiceActivity(false);
                selectServiceFragment.setShowBackButton(true);
                activityContext.openFragment(selectServiceFragment, true);
                break;
            case R.id.activeItemsView:
            case R.id.mActiveItems:
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    ServiceProvidersListFragment serviceProvidersListFragment = new ServiceProvidersListFragment();
                    // Lists opened from this screen are marked with setComingFrom(1), except the
                    // accepted-orders list below.
                    serviceProvidersListFragment.setComingFrom(1);
                    serviceProvidersListFragment.setMenuItem(Constant.ServiceProvidersMenuItems.ACTIVE_ITEMS);
                    activityContext.openFragment(serviceProvidersListFragment, true);
                } else {
                    openSubmitItemAlertDialog();
                }
                break;
            case R.id.mBillingDetails:
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    BillingDetailFragment billingDetailFragment = new BillingDetailFragment();
                    // Only four billing fields are copied: cash on delivery, pay online, free
                    // delivery and delivery charges.
                    ServiceProviderObject serviceProviderObject = new ServiceProviderObject();
                    serviceProviderObject.setIsCashOnDelivery(preferenceHelper.getUser().getIsCashOnDelivery());
                    serviceProviderObject.setIsPayOnline(preferenceHelper.getUser().getIsPayOnline());
                    serviceProviderObject.setIsFreeDelivery(preferenceHelper.getUser().getIsFreeDelivery());
                    serviceProviderObject.setDeliveryCharges(preferenceHelper.getUser().getDeliveryCharges());
                    billingDetailFragment.setServiceProvider(serviceProviderObject);
                    activityContext.openFragment(billingDetailFragment, true);
                } else {
                    openSubmitItemAlertDialog();
                }
                break;
            case R.id.mSubmitItems:
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    // A provider needs profile_update 1 to reach the submit-item list. A value of
                    // 0 shows the complete-your-profile alert, and any other value does nothing.
                    if (preferenceHelper.getUser().getProfile_update() == 1) {
                        ServiceProvidersListFragment serviceProvidersListFragment = new ServiceProvidersListFragment();
                        serviceProvidersListFragment.setComingFrom(1);
                        serviceProvidersListFragment.setMenuItem(Constant.ServiceProvidersMenuItems.SUBMIT_ITEM);
                        activityContext.openFragment(serviceProvidersListFragment, true);
                    } else if (preferenceHelper.getUser().getProfile_update() == 0) {
                        activityContext.commonAlertDialog(activityContext, getFragmentManager(), activityContext.getResources().getString(R.string.cannot_proceed), activityContext.getResources().getString(R.string.kindly_complete_profile));
                    }
                } else {
                    openSubmitItemAlertDialog();
                }
                break;
            case R.id.mMyOrders:
                // Stores the provider flag as a string in MainActivity's static state before the
                // order list opens.
                MainActivity.setIs_provider(String.valueOf(preferenceHelper.getUser().getIsServiceProvider()));
                MyOrderFragment myOrderFragment = new MyOrderFragment();
                myOrderFragment.setTitle(activityContext.getResources().getString(R.string.my_orders));
                myOrderFragment.setUserAccount(false);
                activityContext.openFragment(myOrderFragment, true);
                break;
            case R.id.mAcceptedOrder:
                // No provider check here, so every user reaches the list in my-orders mode.
                ServiceProvidersListFragment serviceProvidersListFragment = new ServiceProvidersListFragment();
                serviceProvidersListFragment.setMenuItem(Constant.ServiceProvidersMenuItems.MY_ORDERS);
                activityContext.openFragment(serviceProvidersListFragment, true);
                break;
            case R.id.mServiceInfo:
                // Providers see their own service list (setMyProvidersList(1)). Everyone else goes
                // to service selection with a back button instead of getting the dialog.
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    ServiceProvidersListFragment serviceProvidersListFragment1 = new ServiceProvidersListFragment();
                    serviceProvidersListFragment1.setComingFrom(1);
                    serviceProvidersListFragment1.setMyProvidersList(1);
                    serviceProvidersListFragment1.setMenuItem(Constant.ServiceProvidersMenuItems.MY_SERVICE_INFO);
                    activityContext.openFragment(serviceProvidersListFragment1, true);
                } else {
                    SelectServiceFragment selectServiceFragment2 = new SelectServiceFragment();
                    selectServiceFragment2.setShowBackButton(true);
                    activityContext.openFragment(selectServiceFragment2, true);
                }
                break;
            case R.id.mTermsCondtition:
                TermsAndConditionsHomeFragment termsAndConditionsHomeFragment = new TermsAndConditionsHomeFragment();
                activityContext.openFragment(termsAndConditionsHomeFragment, true);
                break;
        }
    }


    /**
     * The field holds the dialog so its own listener can dismiss it. Because btnSubmit falls
     * through to iconCancel, either button just closes it.
     */
    private void openSubmitItemAlertDialog() {
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnSubmit:

                    case R.id.iconCancel:
                        submitItemAlertDialog.dismiss();
                        break;
                }
            }
        }, activityContext.getResources().getString(R.string.please_out_service_priovider_first));
        submitItemAlertDialog.show(getFragmentManager(), "SubmitItemAlertDialog");
    }

}
