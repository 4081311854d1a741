/*
 * Collects sign-up details in a form, checks them with Saripaar annotation rules and registers the
 * user through WebApiRequest. onCreateView binds the views with ButterKnife, builds a Validator
 * that reports back to this fragment, and fills the dial code from the SIM or a default string. A
 * tap on the sign-up button starts validation. Success hides the keyboard and calls registerUser,
 * while failure marks each failing EditText or shows a toast. After a successful response the
 * user, token and login flag go into preferences and item counts are fetched, then the host
 * activity either finishes or opens MainActivity.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.abstarct.RegistrationBaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class SignUpFragment extends RegistrationBaseFragment implements Validator.ValidationListener {


    /**
     * Required name; with trim, input of only spaces counts as empty, and the length must be 3 to
     * 30 although the message names only the lower bound.
     */
    @NotEmpty(trim = true)
    @Length(min = 3, max = 30, sequence = 1, message = "This field should contain at least 3 characters")
    @Order(1)
    @BindView(R.id.mUserName)
    EditText mUserName;
    @NotEmpty(trim = true)
    @Email(message = "Kindly, enter valid email address.")
    @Order(2)
    @BindView(R.id.mUserEmail)
    EditText mUserEmail;
    @BindView(R.id.mMobileCodeView)
    LinearLayout mMobileCodeView;
    /**
     * Holds only the local number; registerUser joins it to the dial code shown in txtDialCode.
     */
    @NotEmpty(trim = true)
    @Length(min = 7, max = 15, sequence = 1, message = "This field should contain at least 7 characters")
    @Order(3)
    @BindView(R.id.mUserMobile)
    EditText mUserMobile;
    @NotEmpty(trim = true)
    @Length(min = 6, max = 15, sequence = 1, message = "This field should contain at least 6 characters")
    @Password
    @Order(3)
    @BindView(R.id.mPassword)
    EditText mPassword;
    @ConfirmPassword
    @BindView(R.id.mConfirmPassword)
    EditText mConfirmPassword;
    @BindView(R.id.mBtnSignUp)
    Button mBtnSignUp;
    /**
     * Validation fails unless this box is ticked; as it is not an EditText, its message is shown
     * as a toast in onValidationFailed.
     */
    @Checked(message = "Terms & Conditions must be checked")
    @BindView(R.id.chkboxtermcond)
    CheckBox chkboxtermcond;
    @BindView(R.id.termsAndConditionText)
    TextView termsAndConditionText;
    /**
     * Dial code filled from the SIM or a default, and sent as the prefix of the mobile number.
     */
    @BindView(R.id.txtDialCode)
    TextView txtDialCode;


    Unbinder unbinder;
    /**
     * Runs the field annotations each time validate() is called from the sign-up click.
     */
    Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Binding comes first so the annotated fields already hold views when validate() later
        // reads them.
        validator = new Validator(this);
        validator.setValidationListener(this);

        mPassword.setTransformationMethod(new PasswordTransformationMethod());
        mConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        mUserName.requestFocus();
        // A null SIM code falls back to the default_code string resource.
        String code = activityContext.getCountryCodeFromSim();
        if (code == null) {
            txtDialCode.setText(activityContext.getResources().getString(R.string.default_code));
        } else {
            txtDialCode.setText(code);
        }

        // Each touch makes the mobile field focusable again; returning false lets normal touch
        // handling go on, so the field still takes focus.
        mUserMobile.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // The underlined terms text is also a click target that opens the CMS page through
        // onClick.
        SpannableString content = CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        termsAndConditionText.setText(content);


        getToken();
        return view;
    }

    private void getToken() {

        // Static value shared across the app, set from the stored token before any request is
        // made.
        Constant.DEVICE_TOKEN = preferenceHelper.getDeviceToken();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setTitleBar(RelativeLayout titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.textTitle)).setText(activityContext.getResources().getString(R.string.signup));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a RegistrationActivity; any other
        // host throws ClassCastException.
        activityContext = (RegistrationActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves three bound views and tells them apart by view id.
     */
    @OnClick({R.id.mBtnSignUp, R.id.mMobileCodeView, R.id.termsAndConditionText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnSignUp:
                // The result comes back through onValidationSucceeded or onValidationFailed, not
                // as a return value.
                validator.validate();
                break;
            case R.id.mMobileCodeView:
                activityContext.Countrydialog(true, txtDialCode);
                break;
            case R.id.termsAndConditionText:
                activityContext.getCMS();
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        CommonUtils.hideSoftKeyboards(activityContext);
        registerUser();
    }

    private void registerUser() {
        // The loader is hidden only by the error callbacks below; on success it stays up until the
        // activity finishes.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // The mobile number is sent as dial code, hyphen, number, so "+1" and "5551234" become
        // "+1-5551234". Empty strings fill the fourth and fifth arguments, and the platform and
        // stored device token go last.
        WebApiRequest.getInstance(activityContext, true).registerUser(mUserName.getText().toString(),
                mUserEmail.getText().toString(),
                txtDialCode.getText().toString()+"-"+mUserMobile.getText().toString(),
                "",
                "",
                mPassword.getText().toString(),
                mConfirmPassword.getText().toString(),
                "android", preferenceHelper.getDeviceToken(),
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        // Parses the result into a User whose auth key is stored as the session
                        // token.
                        User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                        preferenceHelper.putUserToken(user.getAuthKey());
                        preferenceHelper.putUser(user);
                        preferenceHelper.setLoginStatus(true);

                        // Stores user type 1, the same value passed to MainActivity below.
                        preferenceHelper.setIntegerPrefrence("user_type", 1);

                        // Navigation waits until item counts load; on failure only the loader is
                        // hidden, and the saved login stays in preferences.
                        activityContext.getAllItemsCount(new CallListener() {
                            @Override
                            public void onSuccess() {
                                // A guest flow just finishes and returns to whatever started the
                                // registration; otherwise the main screen opens.
                                if (activityContext.isGuest) {
                                    activityContext.finish();
                                } else {
                                    redirectToMainActivity(1);
                                }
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

                    // Like onError, this only hides the loader; this fragment shows no message.
                    @Override
                    public void onNoNetwork() {
                        activityContext.hideLoader();
                    }
                });
    }

    private void redirectToMainActivity(int userType) {
        Intent dashboard = new Intent(getActivity(), MainActivity.class);
        dashboard.putExtra("userType", userType);
        activityContext.startActivity(dashboard);
        // Finishing removes the registration activity, so Back does not return to the sign-up
        // form.
        activityContext.finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error belongs to one view; getCollatedErrorMessage joins the messages of every rule
        // that view failed.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                // Of the annotated views, only the terms checkbox is not an EditText, so only its
                // error reaches this toast.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
