/*
 * Lets a user ask for a password reset by entering an email address. Tapping Submit runs
 * Saripaar's Validator over the @Email field. If the check passes, the address is sent through
 * WebApiRequest.forgotPassword. A successful reply shows the server's message and opens
 * SignInFragment through the hosting RegistrationActivity. If the check fails, each message is
 * shown on its own field.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.fragments.abstarct.RegistrationBaseFragment;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;

import java.util.List;

public class ForgotPasswordFragment extends RegistrationBaseFragment implements Validator.ValidationListener {

    @BindView(R.id.mUserEmail)
    @Email
    EditText mUserEmail;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;

    Unbinder unbinder;
    Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created after binding, so the annotated field it inspects already holds the bound view.
        validator = new Validator(this);
        validator.setValidationListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a RegistrationActivity, which supplies
        // showLoader, hideLoader and openFragment.
        activityContext = (RegistrationActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views must not be touched; a reply that arrives later only
        // uses activityContext.
        unbinder.unbind();
    }

    @OnClick(R.id.mBtnSubmit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnSubmit:
                // validate() reports back through onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitleBar(RelativeLayout titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.textTitle)).setText(activityContext.getResources().getString(R.string.forgot_password));

    }

    @Override
    public void onValidationSucceeded() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));

        // The email is read when the request is built, so edits made while the request is in
        // flight are not sent.
        WebApiRequest.getInstance(activityContext, true).forgotPassword(mUserEmail.getText().toString(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                Toast.makeText(activityContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                // The screen moves on to sign-in only on success; on error or no network the user
                // stays here and can submit again.
                activityContext.openFragment(new SignInFragment(), false);

                activityContext.hideLoader();

            }

            @Override
            public void onError() {
                // The web layer shows the backend's message; this only hides the loader.
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                // No network also only hides the loader; nothing is shown from this fragment.
                activityContext.hideLoader();
            }
        });

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error carries the view that failed. Text fields show the message inline; any other
        // view falls back to a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
