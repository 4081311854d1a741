/*
 * Handles the phone-verification step of registration. It sends the entered PIN to the server and
 * can ask for a new code. A successful check stores the returned user, auth token and login flag,
 * and sets the "user_type" preference to 1. It then fetches item counts before opening
 * MainActivity and finishing the registration activity. A resend stores the user the server
 * returns, and each request shows a loader that its callbacks hide.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.custom.PinEntryEditText;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.abstarct.RegistrationBaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

public class PhoneVerificationFragment extends RegistrationBaseFragment {

    Unbinder unbinder;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;
    @BindView(R.id.mResendCode)
    TextView mResendCode;
    @BindView(R.id.mMobilePinCodeText)
    PinEntryEditText mMobilePinCodeText;

    public PhoneVerificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_verification, container, false);
        // Binds the annotated views and click handlers. This must happen before any click can
        // reach onClick.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setTitleBar(RelativeLayout titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        TextView mTextTitle = titlebar.findViewById(R.id.textTitle);
        mTextTitle.setText(activityContext.getResources().getString(R.string.phone_verification));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RegistrationActivity; attaching to any other activity throws
        // ClassCastException here.
        activityContext = (RegistrationActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.mBtnSubmit, R.id.mResendCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnSubmit:
                // Only the length is checked on the client. For example, "1234" shows the
                // enter_pin toast, while "12345" or anything longer goes to the server.
                if (mMobilePinCodeText.getText().toString().length() >= 5) {
                    verifyPhone();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.enter_pin));
                }
                break;
            case R.id.mResendCode:
                resendCode();
                break;
        }
    }

    private void redirectToDashboardActivity() {
        Intent mIntent = new Intent(activityContext, MainActivity.class);
        activityContext.startActivity(mIntent);
        activityContext.finish();
    }

    private void verifyPhone() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Sends the PIN text as it stands. Whether it is correct is decided only by the server's
        // response.
        WebApiRequest.getInstance(activityContext, true).userVerify(mMobilePinCodeText.getText().toString(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {


                // The result is converted to a User and its auth key, the user and a logged-in
                // flag are saved. All of this happens before the item-count request starts.
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);

                preferenceHelper.putUserToken(user.getAuthKey());
                preferenceHelper.putUser(user);
                preferenceHelper.setLoginStatus(true);

                preferenceHelper.setIntegerPrefrence("user_type", 1);
                // MainActivity opens only if the item-count request succeeds. If that request
                // fails, the loader is hidden and the user stays on this screen with verification
                // already saved.
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        redirectToMainActivity(1);
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }
                });

                // Runs as soon as the verify response is handled, without waiting for the
                // item-count request started just above.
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

    private void resendCode() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).userResendCode(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The resend response also carries a user, which replaces the stored one. The
                // token and login flag are left unchanged.
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(user);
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
     * Passes userType as an extra. Finishing the registration activity means back does not return
     * to this flow.
     */
    private void redirectToMainActivity(int userType) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("userType", userType);
        activityContext.startActivity(intent);
        activityContext.finish();
    }


}
