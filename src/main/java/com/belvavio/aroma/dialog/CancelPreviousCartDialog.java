/*
 * Frameless confirmation dialog that inflates the cart-add confirmation layout and hands every
 * click to one listener supplied by the caller. newInstance stores the listener on the fragment,
 * onCreateView inflates and binds the views, and onViewCreated then attaches that same listener to
 * the close icon and both buttons, so the listener must tell them apart by the clicked view.
 * tvSpecialRequest is bound but gets no listener.
 */
package com.belvavio.aroma.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;

public class CancelPreviousCartDialog extends DialogFragment {


    /**
     * The view this instance inflated.
     */
    public View view;
    private View.OnClickListener onClickListener;

    @BindView(R.id.iconCancel)
    ImageView iconCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvSpecialRequest)
    TextView tvSpecialRequest;

    public static CancelPreviousCartDialog newInstance(View.OnClickListener onClickListener) {
        CancelPreviousCartDialog frag = new CancelPreviousCartDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        // Kept in a plain field, not in the arguments Bundle, so a fragment that the system
        // recreates from its arguments has no listener.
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
        view = inflater.inflate(R.layout.cart_add_confirmation_dialog, container);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListeners();
    }

    private void setListeners() {
        // Runs after binding in onCreateView, so the views are set. A null listener leaves all
        // three views without click handling.
        btnCancel.setOnClickListener(onClickListener);
        iconCancel.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
