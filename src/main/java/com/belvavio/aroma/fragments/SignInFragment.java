/*
 * Runs the sign-in screen inside RegistrationActivity and supports three entry paths: credential
 * login, guest entry, and Google or Facebook login. Credential login goes through Saripaar
 * validation of the annotated fields before loginUser calls the server. Guest entry stores a
 * logged-out state and starts MainActivity with no network call. Social logins gather account data
 * from GoogleHelper or FacebookLoginHelper and pass it to socialLogin. A successful login saves
 * the user, token and flags in preferenceHelper, then fetches item counts before either finishing
 * the activity or starting MainActivity and closing the task's other activities.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.abstarct.RegistrationBaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.FacebookLoginHelper;
import com.belvavio.aroma.helpers.GoogleHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.FacebookLoginListener;
import com.belvavio.aroma.interfaces.FbLoginInfoFetcher;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends RegistrationBaseFragment implements Validator.ValidationListener, GoogleHelper.GoogleHelperInterfce, FacebookLoginListener {

    @Checked(message = "Terms & Conditions must be checked")
    @BindView(R.id.chkboxtermcond)
    CheckBox chkboxtermcond;
    @NotEmpty(trim = true)
    @Length(max = 30, min = 3, message = "This field should contain at least 3 characters", sequence = 1)
    @Order(1)
    @BindView(R.id.mUserOrEmail)
    EditText mUserOrEmail;

    @NotEmpty(trim = true)
    @Length(min = 6, message = "This field should contain at least 6 characters", sequence = 1)
    @Password
    @Order(2)
    @BindView(R.id.mPassword)
    EditText mPassword;
    @BindView(R.id.btn_sign_in)
    SignInButton btnSignIn;
    @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.mBtnLoginAsGuest)
    Button mBtnLoginAsGuest;
    @BindView(R.id.mSignUpText)
    TextView mSignUpText;
    @BindView(R.id.mBtnLogin)
    Button mBtnLogin;
    @BindView(R.id.mForgotPasswordText)
    TextView mForgotPasswordText;
    @BindView(R.id.btnFb)
    Button btnFb;
    @BindView(R.id.btnGm)
    Button btnGm;
    @BindView(R.id.tvFacebookLogin)
    TextView tvFacebookLogin;
    @BindView(R.id.tvGoogleLogin)
    TextView tvGoogleLogin;
    Unbinder unbinder;
    Validator validator;
    @BindView(R.id.termsAndConditionText)
    TextView termsAndConditionText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so activityContext is already set when the Facebook SDK
        // is initialised with it.
        FacebookSdk.sdkInitialize(activityContext);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The Firebase token is copied into a shared constant. Firebase returns null if no token
        // has been generated yet. The login calls below read the token from preferenceHelper
        // instead.
        Constant.DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
        // The validator reads annotations on this fragment's fields, so it is built after
        // ButterKnife has filled those fields.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mPassword.setTransformationMethod(new PasswordTransformationMethod());
        mUserOrEmail.requestFocus();
        FacebookLoginHelper.configureFacebook(activityContext);
        // Registers this fragment as the activity's Facebook listener; onFacebookResponse passes
        // the results on to the helper's callbackManager.
        activityContext.setFacebookLoginListener(this);
        SpannableString ss = CommonUtils.underlineText(activityContext.getResources().getString(R.string.terms_text));
        termsAndConditionText.setText(ss);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is RegistrationActivity.
        activityContext = (RegistrationActivity) context;
    }

    @Override
    public void setTitleBar(RelativeLayout titleBar) {
        titleBar.setVisibility(View.GONE);
    }


    @OnClick({R.id.mForgotPasswordText, R.id.mBtnLogin, R.id.mSignUpText, R.id.mBtnLoginAsGuest, R.id.btn_sign_in, R.id.tvGoogleLogin, R.id.tvFacebookLogin, R.id.btnFb, R.id.btnGm, R.id.termsAndConditionText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGm:
                if (chkboxtermcond.isChecked()) {
                    disableViewsForSomeSeconds(btnGm);
                    // The callback is registered before the sign-in intent starts, so the account
                    // reaches onResult here.
                    GoogleHelper.getInstance().setGoogleHelperInterface(this);
                    GoogleHelper.getInstance().intentGoogleSign();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.terms_conditions_must_be_checked));
                }
                break;
            case R.id.btn_sign_in:
                GoogleHelper.getInstance().intentGoogleSign();
                break;
            case R.id.mBtnLogin:
                // The result comes back through onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;
            case R.id.mBtnLoginAsGuest:
                if (chkboxtermcond.isChecked()) {
                    disableViewsForSomeSeconds(mBtnLoginAsGuest);
                    loginGuest();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.terms_conditions_must_be_checked));
                }
                break;
            case R.id.btnFb:
                if (chkboxtermcond.isChecked()) {
                    disableViewsForSomeSeconds(btnFb);
                    fbLogin();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.terms_conditions_must_be_checked));
                }
                break;
            case R.id.mForgotPasswordText:
                activityContext.openFragment(new ForgotPasswordFragment(), true);
                // Records in preferences which registration screen is now showing; the sign-up
                // branch does the same with "signup".
                preferenceHelper.setLoginVisible("forgot");
                break;
            case R.id.mSignUpText:
                preferenceHelper.setLoginVisible("signup");
                activityContext.openFragment(new SignUpFragment(), true);
                break;
            case R.id.termsAndConditionText:
                disableViewsForSomeSeconds(termsAndConditionText);
                // The terms text asks the activity to load its CMS content.
                activityContext.getCMS();
                break;
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failed field is reported: EditTexts show an inline error, and any other view, such
        // as the terms checkbox, gets a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                CommonUtils.showToast(activityContext, message);
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        CommonUtils.hideSoftKeyboards(activityContext);
        loginUser();
    }

    /**
     * Starts MainActivity with the user type as an extra (1 after a login here, 0 for guests).
     * finishAffinity then closes this activity and the ones below it in the task, so Back does not
     * return to sign-in.
     */
    private void redirectToMainActivity(int userType) {
        Intent intent = new Intent(activityContext, MainActivity.class);
        intent.putExtra("userType", userType);
        activityContext.startActivity(intent);
        activityContext.finishAffinity();

    }

    private void loginUser() {
        // The field text is sent as typed, untrimmed, even though the validator trims it when
        // checking.
        WebApiRequest.getInstance(activityContext, true).LoginUser(mUserOrEmail.getText().toString(), mPassword.getText().toString(), "android", preferenceHelper.getDeviceToken(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The result is parsed into a User, and its auth key, the user, the logged-in
                // flag, user_type 1 and the "login" screen marker are stored before any
                // navigation.
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUserToken(user.getAuthKey());
                preferenceHelper.putUser(user);
                preferenceHelper.setLoginStatus(true);
                preferenceHelper.setIntegerPrefrence("user_type", 1);
                preferenceHelper.setLoginVisible("login");
                // Navigation happens only after the item count request succeeds; if it fails, the
                // loader is hidden and the screen stays.
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        if (preferenceHelper.getUser() != null) {
                            // Continues when the stored token is non-empty or the login status is
                            // false. The status was just set to true, so an empty auth key means
                            // neither branch runs.
                            if (!preferenceHelper.getUserToken().equals("") || (!preferenceHelper.getLoginStatus())) {
                                activityContext.hideLoader();
                                // When the activity is flagged as a guest, it finishes instead of
                                // starting a new MainActivity.
                                if (activityContext.isGuest) {
                                    activityContext.finish();
                                } else {
                                    redirectToMainActivity(1);
                                }
                            }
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
                // A failed login only hides the loader; error feedback is left to WebApiRequest.
                activityContext.hideLoader();

            }

            @Override
            public void onNoNetwork() {
                activityContext.hideLoader();
            }
        });
    }

    private void loginGuest() {
        // Guest entry marks the user as logged out with user_type 0 and goes straight to
        // MainActivity without calling the server.
        preferenceHelper.setLoginStatus(false);
        preferenceHelper.setIntegerPrefrence("user_type", 0);
        redirectToMainActivity(0);
    }


    @Override
    public void onResult(GoogleSignInAccount acct) {
        // A null account is ignored. Otherwise the Google id, ID token, display name and email are
        // passed to socialLogin.
        if (acct != null) {
            socialLogin("google", acct.getId(), acct.getIdToken(), acct.getDisplayName(), acct.getEmail());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is forwarded to the shared GoogleHelper instance.
        GoogleHelper.getInstance().onPause();

    }

    @Override
    public void onFacebookResponse(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the Facebook callback manager so the SDK can complete the
        // login.
        FacebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void fbLogin() {
        // Facebook login starts first, then a fetcher is registered to receive the profile JSON.
        FacebookLoginHelper.loginWithFacebook(activityContext);
        FacebookLoginHelper.setSocialInfoFetcher(new FbLoginInfoFetcher() {
            @Override
            public void onFbInfoFetched(JSONObject jsonObject) {
                // These start as "" so the catch branch still has values. If "email" is missing,
                // the id and name are already set and the email becomes the id plus
                // "@facebook.com". If "id" is missing, both stay empty and the email is just
                // "@facebook.com".
                String idFb = "";
                String fnameFb = "";
                try {
                    idFb = jsonObject.getString("id");
                    fnameFb = jsonObject.getString("first_name") + " " + jsonObject.getString("last_name");
                    String email = jsonObject.getString("email");

                    // Facebook logins send an empty auth token; only Google supplies an ID token.
                    socialLogin("facebook", idFb, "", fnameFb, email);
                } catch (JSONException e) {
                    socialLogin("facebook", idFb, "", fnameFb, idFb + "@facebook.com");
                    e.printStackTrace();
                }
            }
        });
    }

    private void socialLogin(final String socialPlatform, String socialLoginId, String authToken, String displayName, String email) {
        // The guest and social buttons stay disabled while the request runs. Every failure path
        // enables them again; on success they stay disabled as the app navigates away.
        mBtnLoginAsGuest.setEnabled(false);
        btnFb.setEnabled(false);
        btnGm.setEnabled(false);

        WebApiRequest.getInstance(activityContext, false).socialLogin(socialPlatform, socialLoginId, authToken, displayName, email, preferenceHelper.getDeviceToken(), "android", new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUserToken(user.getAuthKey());
                preferenceHelper.putUser(user);
                preferenceHelper.setLoginStatus(true);
                preferenceHelper.setIntegerPrefrence("user_type", 1);
                // Stores the platform name and the isSocialLogin flag, which SettingsFragment
                // reads to hide its change-password row.
                preferenceHelper.setStringPrefrence("social_login", socialPlatform);
                preferenceHelper.setLoginVisible("login");
                preferenceHelper.setBooleanPrefrence("isSocialLogin",true);
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        if (preferenceHelper.getUser() != null) {
                            // Same continue rule as loginUser: an empty auth key with a true login
                            // status leads to no navigation.
                            if (!preferenceHelper.getUserToken().equals("") || (!preferenceHelper.getLoginStatus())) {
                                activityContext.hideLoader();
                                if (activityContext.isGuest) {
                                    activityContext.finish();
                                } else {
                                    redirectToMainActivity(1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed item count request enables the buttons again so the user can
                        // retry.
                        mBtnLoginAsGuest.setEnabled(true);
                        btnFb.setEnabled(true);
                        btnGm.setEnabled(true);
                        activityContext.hideLoader();
                    }
                });
            }

            @Override
            public void onError() {
                mBtnLoginAsGuest.setEnabled(true);
                btnFb.setEnabled(true);
                btnGm.setEnabled(true);
                activityContext.hideLoader();

            }

            @Override
            public void onNoNetwork() {
                mBtnLoginAsGuest.setEnabled(true);
                btnFb.setEnabled(true);
                btnGm.setEnabled(true);
                activityContext.hideLoader();
            }
        });
    }
}
