/*
 * Frameless dialog that collects the old, new and confirmed passwords and forwards its submit and
 * close clicks to a caller-supplied listener. The three fields carry Saripaar rules, which take
 * effect only when a Saripaar Validator is run over this object; the class itself only masks the
 * input. Getters expose the fields and the progress container so the listener can read the text
 * and show progress. Listeners are attached in onViewCreated, after onCreateView has bound the
 * views.
 */
package com.belvavio.aroma.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

public class ChangePasswordDialog  extends DialogFragment {

    /**
     * Static and shared. Each onCreateView replaces it and onDestroyView clears it, so it holds
     * no view (nor its activity) once the dialog is gone.
     */
    public static View view;
    /**
     * Set only by newInstance and kept out of the arguments Bundle, so a fragment recreated by the
     * system has no listener.
     */
    private View.OnClickListener onClickListener;

    @BindView(R.id.progressBarContainer)
    public FrameLayout progressBarContainer;
    @BindView(R.id.iconCancel)
    ImageView iconCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @NotEmpty(message = "Field Must be Enter", trim = true)
    @Length(min = 6)
    @BindView(R.id.edtOldPassword)
    EditText edtOldPassword;
    @NotEmpty(message = "Field Must be Enter", trim = true)
    @Length(min = 6)
    @BindView(R.id.edtNewPassword)
    EditText edtNewPassword;
    @NotEmpty(message = "Field Must be Enter", trim = true)
    @Length(min = 6)
    @BindView(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;
    @BindView(R.id.rlChangePassword)
    RelativeLayout rlChangePassword;

    public EditText getEdtOldPassword() {
        return edtOldPassword;
    }

    /**
     * Replaces the bound reference. After this call, the getter and the validation annotations
     * refer to the new EditText, not the one in the layout.
     */
    public void setEdtOldPassword(EditText edtOldPassword) {
        this.edtOldPassword = edtOldPassword;
    }

    public EditText getEdtNewPassword() {
        return edtNewPassword;
    }

    public void setEdtNewPassword(EditText edtNewPassword) {
        this.edtNewPassword = edtNewPassword;
    }

    public EditText getEdtConfirmPassword() {
        return edtConfirmPassword;
    }

    public void setEdtConfirmPassword(EditText edtConfirmPassword) {
        this.edtConfirmPassword = edtConfirmPassword;
    }

    public FrameLayout getProgressBarContainer() {
        return progressBarContainer;
    }

    public void setProgressBarContainer(FrameLayout progressBarContainer) {
        this.progressBarContainer = progressBarContainer;
    }

    public static ChangePasswordDialog newInstance(View.OnClickListener onClickListener) {
        ChangePasswordDialog frag = new ChangePasswordDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        frag.onClickListener = onClickListener;
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_change_password, container);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, which assigns these fields. Each field gets its own
        // masking instance, so typed characters show as dots.
        edtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListeners();
    }

    private void setListeners() {
        iconCancel.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

}
