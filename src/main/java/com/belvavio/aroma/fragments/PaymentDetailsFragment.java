/*
 * Lets a seller edit the card holder name and card number kept on a ServiceProviderObject and send
 * them to the server. setServiceProvider must be called before the fragment starts, because
 * onStart copies that object's values into the two fields. Tapping save runs Saripaar validation
 * over the annotated fields. If validation passes, the keyboard is hidden and
 * setUserPaymentDetails posts the values, reloads the user profile, shows a toast and goes back.
 * Field errors appear inline on EditTexts and as toasts for other views, and every server callback
 * hides the loader the request showed.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.CreditCard;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class PaymentDetailsFragment extends BaseFragment {

    /**
     * Validator rejects this field if it is blank after trimming or fails the card-number check.
     * The check's message is shown inline on the field.
     */
    @NotEmpty(trim = true)
    @CreditCard(message = "Invalid Card Number")
    @BindView(R.id.etAccountNumber)
    EditText etCardNumber;
    /**
     * Accepts 5 to 30 characters. For example, "Jo Li" (5 characters) passes, while "Jo L" (4
     * characters) fails with the message given here.
     */
    @NotEmpty(trim = true)
    @Length(min = 5, max = 30, message = "This field should contain at least 5 characters")
    @BindView(R.id.etMyAccountTitle)
    EditText etCardName;
    @BindView(R.id.btnSavePaymentDetails)
    Button btnSavePaymentDetails;
    @BindView(R.id.ll_card_details)
    LinearLayout llCardDetails;
    /**
     * The terms box must be ticked to pass validation. A CheckBox is not an EditText, so this
     * error appears as a toast.
     */
    @Checked(message = "Terms & conditions must be checked")
    @BindView(R.id.checkboxPaymentDetailsTerms)
    CheckBox checkboxPaymentDetailsTerms;
    @BindView(R.id.txtTerms)
    TextView txtTerms;

    /**
     * Source of the values shown in the form. It must be non-null by onStart, since setData calls
     * its getters without a null check.
     */
    private ServiceProviderObject serviceProvider;

    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    Unbinder unbinder;
    Validator validator;
    
    public PaymentDetailsFragment() {
        // Required empty public constructor
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built after ButterKnife.bind so that the annotated fields the Validator reads are
        // already filled in.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                CommonUtils.hideSoftKeyboards(activityContext);
                setUserPaymentDetails();
            }
    
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each failed rule is reported on its own view. EditTexts get an inline error; any
                // other view, such as the terms checkbox, produces a toast instead.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(activityContext);
                
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Shows the terms string underlined, so it looks like a link the user can tap.
        SpannableString content =CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        txtTerms.setText(content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this fragment reloads both fields from
        // serviceProvider. Any unsaved edits are replaced.
        setData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host as MainActivity. Attaching this fragment to any other activity throws
        // ClassCastException here.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        titlebar.resetViews();
        titlebar.showHomeToolbar(this.getMainActivity());
        titlebar.setTitle(activityContext.getResources().getString(R.string.seller_payment_detail));
        titlebar.showBackButton(this.getMainActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The save button starts validation, and the terms text opens content through the activity. A
     * checkbox click matches no case and does nothing here; its state is read only by the
     * Validator.
     */
    @OnClick({R.id.btnSavePaymentDetails, R.id.checkboxPaymentDetailsTerms, R.id.txtTerms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSavePaymentDetails:
                validator.validate();
                break;
            case R.id.txtTerms:
                activityContext.getCMS();
                break;
        }
    }

    // Second click handler on the terms text; it does nothing.
    @OnClick(R.id.txtTerms)
    public void onViewClicked() {
    }



    /**
     * Fills each field only when the stored value is non-null. Otherwise the field keeps whatever
     * text it already has.
     */
    private void setData() {
        if (serviceProvider.getAccountTitle() != null)

            etCardName.setText(serviceProvider.getAccountTitle());

        if(serviceProvider.getAccountNumber()!=null){

            etCardNumber.setText(serviceProvider.getAccountNumber());
        }

    }

    void setUserPaymentDetails() {

        // Shown before the request. Each outcome below, including the nested profile reload, hides
        // it again.
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));

        // profileUpdate takes its arguments by position. Only a few are set: String.valueOf(1),
        // the device token, the name and number exactly as typed (untrimmed), "1" and
        // Constant.DEVICE_TYPE. The rest are null.
        WebApiRequest.getInstance(activityContext, false).profileUpdate(null, null, null, null, null, null, null, null, null, null, String.valueOf(1), preferenceHelper.getDeviceToken(), null, null, null, null,etCardName.getText().toString(),etCardNumber.getText().toString(),null, "1", Constant.DEVICE_TYPE, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
              // Reloads the profile after a successful update, then confirms and leaves the
              // screen. If the reload fails, only the loader is hidden and the user stays on this
              // form.
              activityContext.getUserProfileFromServer(new CallListener() {
                @Override
                public void onSuccess() {
                  CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.payment_details_updated));
                  activityContext.hideLoader();
                  // Navigates back from this screen once the update and the profile reload have
                  // both succeeded.
                  activityContext.onBackPressed();
                }

                @Override
                public void onError() {
                  activityContext.hideLoader();
                }
              });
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
