/*
 * Shows a frameless dialog with a special-request text box, a cancel icon and a submit button.
 * Both clicks go to the listener given to newInstance, which can read the typed text through
 * getEdtSpecialRequest.
 */
package com.belvavio.aroma.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;

public class SpecialRequestDialog extends DialogFragment {
    private View.OnClickListener onClickListener;
    /**
     * Static, so it always holds the root of the most recently inflated instance.
     */
    public static View view;
    @BindView(R.id.iconCancel)
    ImageView iconCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.edtSpecialRequest)
    EditText edtSpecialRequest;

    /**
     * The listener lives only in the field; the attached Bundle is empty.
     */
    public static SpecialRequestDialog newInstance(View.OnClickListener onClickListener) {
        SpecialRequestDialog frag = new SpecialRequestDialog();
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

    public EditText getEdtSpecialRequest() {
        return edtSpecialRequest;
    }

    public void setEdtSpecialRequest(EditText edtSpecialRequest) {
        this.edtSpecialRequest = edtSpecialRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_special_request, container);
        // Binding must happen here because onViewCreated uses the bound views straight away.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        edtSpecialRequest.clearFocus();


    }

    /**
     * One listener handles both views, so the caller tells them apart by view id.
     */
    private void setListeners() {
        iconCancel.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);


    }
}
