/*
 * Collects the delivery address, phone number, payment method and, for type 1 orders, allergen
 * notes, then passes them to an OrderSummaryFragment. Views are bound in onCreateView, refilled
 * from the stored user in onResume, and the payment method is reset to cash on delivery in onStart
 * and on every radio change. Pressing continue checks the stored shipping address and the phone
 * text, then runs the Saripaar validator on the address field. onValidationSucceeded lets only
 * users whose "user_type" preference equals Constant.USER_AUTH reach continueCheckout, while
 * others get a dialog. setmType and setProviderId should run before the view is created, because
 * onCreateView, onResume and continueCheckout read those values.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.belvavio.aroma.helpers.CommonUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * Implements Validator.ValidationListener so the validator built in onCreateView reports its
 * results back through onValidationSucceeded and onValidationFailed.
 */
public class CheckoutCartFragment extends BaseFragment implements Validator.ValidationListener {

    @BindView(R.id.radio_cards)
    RadioButton radioCards;
    @BindView(R.id.radio_cod)
    RadioButton radioCod;
    /**
     * Saripaar rejects the address if its trimmed text is empty or falls outside 3 to 100
     * characters. Failures go to onValidationFailed, which shows an inline error only when the
     * bound view is an EditText at runtime and a toast otherwise.
     */
    @BindView(R.id.adressTextView)
    @Length(min = 3, max = 100, sequence = 1, message = "This field should contain at least 3 characters")
    @NotEmpty(trim = true)
    TextView adressTextView;
    @BindView(R.id.txtMobileNumberCode)
    TextView txtMobileNumberCode;
    @BindView(R.id.txtMobileNumber)
    TextView txtMobileNumber;
    @BindView(R.id.ll_checkout_cart)
    LinearLayout llCheckoutCart;
    @BindView(R.id.btnContinueCheckout)
    Button btnContinueCheckout;
    @BindView(R.id.lletContainer)
    LinearLayout lletContainer;
    View vDecorator;
    Unbinder unbinder;
    @BindView(R.id.txtAllergens)
    EditText txtAllergens;
    @BindView(R.id.txtqAllergens)
    TextView txtqAllergens;
    Spinner spinnerDeliveryType;
    TextView tvDelivertTypeText;
    LinearLayout llDeliveryType;

    /**
     * Holds a localized resource string, not a code. onStart and the radio listener set it, and
     * continueCheckout forwards it unchanged.
     */
    String paymentMethod;
    /**
     * Stays 0 unless setProviderId is called. It is passed straight to OrderSummaryFragment.
     */
    int providerId;
    /**
     * A value of 0 runs setDeliveryTypeAdapter in onCreateView. A value of 1 keeps the allergen
     * views visible and requires allergen text. Every other value takes the non-1 branches.
     */
    private int mType;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    private LinearLayout llCardDetails;
    private RadioGroup rgPaymentSelector;
    /**
     * Created in onCreateView, so a continue click can only call validate() after the view exists.
     */
    Validator validator;

    public CheckoutCartFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_checkout_cart, container, false);
        // Binding must happen before any bound field is used below. The returned Unbinder is kept
        // so onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        // The validator is given this fragment so it reads the Saripaar annotations on its fields
        // and reports back to its listener methods.
        validator = new Validator(this);
        validator.setValidationListener(this);
        llCardDetails = (LinearLayout) rootView.findViewById(R.id.ll_card_details);

        if (mType == 0) {

            setDeliveryTypeAdapter();

        }

        rgPaymentSelector = (RadioGroup) rootView.findViewById(R.id.rg_payment_selector);
        // The listener fires only when the checked button changes. That is why onStart also sets
        // paymentMethod, so it has a value even if the user never taps a radio button.
        rgPaymentSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_cards:
                        // Card payment is not available yet; fall back to cash on delivery
                        CommonUtils.showToast(activityContext,activityContext.getResources().getString(R.string.implemented_in_next));
                        paymentMethod = getString(R.string.delivery_checkout_cod);
                        radioCod.setChecked(true);
                        break;
                    case R.id.radio_cod:
                        paymentMethod = getString(R.string.delivery_checkout_cod);
                        break;
                }
            }
        });
        // Prefills the dialing code from the SIM. Tapping txtMobileNumberCode opens Countrydialog,
        // which receives this same view.
        txtMobileNumberCode.setText(activityContext.getCountryCodeFromSim());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, including a return from AddressFragment, so the payment method
        // is back to cash on delivery each time.
        paymentMethod = getString(R.string.delivery_checkout_cod);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume means an address saved in AddressFragment shows here on return.
        // It also overwrites whatever these views held before.
        txtMobileNumber.setText(preferenceHelper.getUser().getMobileNumber());
        adressTextView.setText(preferenceHelper.getUser().getShipping_address());
        // Nothing here makes the allergen views visible again, so for type 1 they depend on the
        // layout's own visibility.
        if (getmType() != 1) {
            txtAllergens.setVisibility(View.GONE);
            txtqAllergens.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-entry adapter from the localized "pay online" and "free delivery" strings,
     * using the custom item layout and the platform dropdown layout.
     */
    private void setDeliveryTypeAdapter() {
        String items[] = {activityContext.getResources().getString(R.string.pay_online), activityContext.getResources().getString(R.string.free_delivery)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activityContext, R.layout.custom_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.add_address));
        titleBar.showBackButton(getMainActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every @BindView field is null, so no code may touch bound views once the
        // view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onValidationSucceeded() {
        // Only authenticated users proceed. Any other stored value, including the preference's
        // default, shows the guest permission dialog instead.
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {

            continueCheckout();
        } else {
            activityContext.commonAlertDialog(getFragmentManager(),
                    activityContext.getResources().getString(R.string.permission),
                    getString(R.string.guest_prevent_message), true);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Every error is reported, so two failing rules on one view produce two messages.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clicks on all four ids are routed here by the view binding.
     */
    @OnClick({R.id.txtMobileNumberCode, R.id.adressTextView, R.id.btnContinueCheckout, R.id.lletContainer})
    public void onClick(View view) {
        switch (view.getId()) {
            // This case falls through, so tapping the container or the address text both hide the
            // keyboard and open AddressFragment marked as coming from checkout.
            case R.id.lletContainer:
            case R.id.adressTextView: {
                CommonUtils.hideSoftKeyboards(activityContext);
                AddressFragment addressFragment = new AddressFragment();
                addressFragment.setComingFromCheckOut(true);
                activityContext.openFragment(addressFragment, true);
            }
            break;
            case R.id.btnContinueCheckout:
                // The checks run in order and stop at the first failure. For example, a stored
                // address of "  " trims to "", so the add-address toast appears and the validator
                // never runs. This check reads the stored user, not adressTextView.
                if (preferenceHelper.getUser().getShipping_address().trim().equals("")) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.msg_add_new_address));
                } else if (txtMobileNumber.getText().toString().length() == 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.kindly_complete_profile));
                } else {
                    validator.validate();
                }
                break;
            case R.id.txtMobileNumberCode:
                activityContext.Countrydialog(true, txtMobileNumberCode);
                break;
        }
    }


    /**
     * Fills an OrderSummaryFragment from the current view text and fields, but opens it only when
     * the type's rule allows. For type 1, allergen text of "  " trims to "", so a toast is shown
     * and the user stays on this screen.
     */
    private void continueCheckout() {
        OrderSummaryFragment orderSummaryFragment = new OrderSummaryFragment();
        orderSummaryFragment.setProviderId(providerId);
        orderSummaryFragment.setDeliveryAddress(adressTextView.getText().toString());
        orderSummaryFragment.setDeliveryPhoneNumber(txtMobileNumber.getText().toString());
        orderSummaryFragment.setPaymentMethod(paymentMethod);
        if (getmType() == 1) {
            if (txtAllergens.getText().toString().trim().length() > 0) {
                orderSummaryFragment.setAllergens(txtAllergens.getText().toString().trim());
                activityContext.openFragment(orderSummaryFragment, true);
            } else if (txtAllergens.getText().toString().trim().equals("")) {

                CommonUtils.showToast(activityContext,activityContext.getResources().getString(R.string.allergens_error));
            }
        } else {
            // Non-1 types always send an empty allergen string, whatever the hidden field holds.
            orderSummaryFragment.setAllergens("");
            activityContext.openFragment(orderSummaryFragment, true);
        }
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

}
