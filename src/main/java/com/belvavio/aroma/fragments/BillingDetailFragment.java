/*
 * Lets a service provider choose payment and delivery options and sends them to the server as a
 * profile update. Check-box changes write 1 or 0 into a BillingSettings holder, which onStart
 * creates fresh each time. For a provider, onStart then fills the holder from the
 * ServiceProviderObject given through setServiceProvider, so that setter must run before the
 * fragment starts. The save button runs Saripaar validation of the delivery-charge field, and a
 * passing result leads through onValidationSucceeded to setUserBillingDetails. That method posts
 * the settings, reloads the user profile, and only then closes the screen.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

//The class responsible for taking the billing related information
public class BillingDetailFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        Validator.ValidationListener {

    @BindView(R.id.mCashOnDeliveryCheckBox)
    CheckBox mCashOnDeliveryCheckBox;

    @BindView(R.id.mPayOnlineCheckBox)
    CheckBox mPayOnlineCheckBox;

    /**
     * Checking this box forces the charge to 0 and hides the charge field together with its
     * companion view.
     */
    @BindView(R.id.mFreeOnDeliveryCheckBox)
    CheckBox mFreeOnDeliveryCheckBox;

    @BindView(R.id.mSaveBtn)
    Button mSaveBtn;

    @BindView(R.id.viewDeliveryCharges)
    View viewDeliveryCharges;

    /**
     * Validation fails when the field is blank or only whitespace; the rule that the charge must
     * be above zero is applied later, in onValidationSucceeded.
     */
    @NotEmpty(trim = true)
    @BindView(R.id.mDeliveryChargesEditText)
    EditText mDeliveryChargesEditText;

    /**
     * Read only by setData, and only when the current user is a provider.
     */
    private ServiceProviderObject serviceProvider;
    Unbinder unbinder;

    /**
     * Current choices as 0/1 flags plus a whole-number charge; a new instance is made on each
     * onStart.
     */
    BillingSettings billingSettings;
    Validator validator;

    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_billing_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The validator scans this fragment's annotated fields, here the @NotEmpty charge field,
        // and reports the outcome to the listener registered next.
        validator = new Validator(this);
        validator.setValidationListener(this);
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        billingSettings = new BillingSettings();
        // Listeners are attached before setData, so its setChecked calls also pass through
        // onCheckedChanged; for example, a saved free-delivery flag of 1 hides the charge field.
        mFreeOnDeliveryCheckBox.setOnCheckedChangeListener(this);
        mCashOnDeliveryCheckBox.setOnCheckedChangeListener(this);
        mPayOnlineCheckBox.setOnCheckedChangeListener(this);
        // Only a service provider has billing settings to load
        if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
            setData();
        }
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(getString(R.string.billing_options));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick(R.id.mSaveBtn)
    public void onViewClicked() {
        //validate delivery charges
        validator.validate();
    }

    /**
     * Maps each box to its flag in billingSettings, storing 1 when the box is checked and 0 when
     * it is not.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.mCashOnDeliveryCheckBox:
                if (isChecked) {
                    billingSettings.isCashOnDelivery = 1;
                } else {
                    billingSettings.isCashOnDelivery = 0;
                }
                break;
            case R.id.mPayOnlineCheckBox:
                if (isChecked) {
                    billingSettings.isPayOnline = 1;
                } else {
                    billingSettings.isPayOnline = 0;
                }
                break;
            case R.id.mFreeOnDeliveryCheckBox:
                // Writing "0" into the field keeps the hidden field non-empty, so @NotEmpty still
                // passes when free delivery is chosen.
                if (isChecked) {
                    billingSettings.isFreeDelivery = 1;
                    billingSettings.deliveryCharges = 0;
                    mDeliveryChargesEditText.setText("0");
                    mDeliveryChargesEditText.setVisibility(View.GONE);
                    viewDeliveryCharges.setVisibility(View.GONE);
                } else {
                    // Unchecking shows the field again but leaves its "0" text, so saving without
                    // editing it shows the cannot-add-zero toast.
                    billingSettings.isFreeDelivery = 0;
                    mDeliveryChargesEditText.setVisibility(View.VISIBLE);
                    viewDeliveryCharges.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For paid delivery the typed charge must parse to more than 0: "25" is saved as 25, while "0"
     * only shows a toast and sends nothing. For free delivery the charge is sent as 0.
     */
    @Override
    public void onValidationSucceeded() {
        if (billingSettings.isFreeDelivery == 0) {
            if (Integer.parseInt(mDeliveryChargesEditText.getText().toString()) > 0) {
                billingSettings.deliveryCharges = Integer.parseInt(mDeliveryChargesEditText.getText().toString());
                setUserBillingDetails(billingSettings);
            } else {
                CommonUtils.showToast(activityContext, getString(R.string.cannot_add_zero));
            }
        } else if (billingSettings.isFreeDelivery == 1) {
            billingSettings.deliveryCharges = 0;
            setUserBillingDetails(billingSettings);
        }
    }

    /**
     * A failed validation ends here, with no message and no request.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

    }


    /**
     * Copies each non-null saved flag into billingSettings and ticks the matching box. The charge
     * is copied only together with the free-delivery flag.
     */
    private void setData() {
        if (serviceProvider.getIsCashOnDelivery() != null) {
            billingSettings.isCashOnDelivery = serviceProvider.getIsCashOnDelivery();
            mCashOnDeliveryCheckBox.setChecked(CommonUtils.mapper(billingSettings.isCashOnDelivery));
        }
        if (serviceProvider.getIsPayOnline() != null) {
            billingSettings.isPayOnline = serviceProvider.getIsPayOnline();
            mPayOnlineCheckBox.setChecked(CommonUtils.mapper(billingSettings.isPayOnline));
        }
        if (serviceProvider.getIsFreeDelivery() != null) {
            billingSettings.isFreeDelivery = serviceProvider.getIsFreeDelivery();
            billingSettings.deliveryCharges = serviceProvider.getDeliveryCharges();
            mFreeOnDeliveryCheckBox.setChecked(CommonUtils.mapper(billingSettings.isFreeDelivery));
        }
        // When free delivery ends up off, whether it was saved as 0 or not saved at all, the field
        // shows the stored charge. If no flag was saved, that charge is 0, the holder's starting
        // value.
        if (!mFreeOnDeliveryCheckBox.isChecked()) {
            mDeliveryChargesEditText.setVisibility(View.VISIBLE);
            viewDeliveryCharges.setVisibility(View.VISIBLE);
            mDeliveryChargesEditText.setText("" + billingSettings.deliveryCharges);
        }
    }

    //calling the web service (profile update)
    void setUserBillingDetails(BillingSettings billingDetails) {
        activityContext.showLoader(getString(R.string.please_wait));
        // Besides the four billing values, sent as strings such as "1" or "150", only fixed
        // values, the device token and the device type are passed; every other profile argument is
        // null.
        WebApiRequest.getInstance(activityContext, false).profileUpdate(null, null, null, null, null,
                null, null, null, null, null, String.valueOf(1), preferenceHelper.getDeviceToken(),
                String.valueOf(billingDetails.isFreeDelivery),
                String.valueOf(billingDetails.deliveryCharges),
                String.valueOf(billingDetails.isPayOnline),
                String.valueOf(billingDetails.isCashOnDelivery),
                null, null, null, "1", Constant.DEVICE_TYPE, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {


                // The profile is fetched again so the stored user reflects the new settings. The
                // loader stays up until that fetch ends, and only then does the screen close.
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.hideLoader();
                        CommonUtils.showToast(activityContext, getString(R.string.billing_details_updated));
                        activityContext.onBackPressed();
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }
                });
            }

            // Errors only hide the loader, so the fragment stays open with the user's choices
            // intact.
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
     * Plain holder: the three flags use 1 for yes and 0 for no, and deliveryCharges is a
     * whole-number amount.
     */
    class BillingSettings {
        int isFreeDelivery;
        int isCashOnDelivery;
        int deliveryCharges;
        int isPayOnline;
    }

}
