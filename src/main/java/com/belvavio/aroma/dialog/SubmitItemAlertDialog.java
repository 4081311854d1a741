/*
 * Shows a frameless confirmation dialog with a title, a message, Submit and Cancel buttons and a
 * cancel icon. The constructors store the title and message in fields. onStart copies them into
 * the views only when they are non-empty, so the layout's own texts show otherwise. Submit and the
 * icon call the caller's listener, while Cancel just dismisses.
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

public class SubmitItemAlertDialog extends DialogFragment {
    private View.OnClickListener onClickListener;
    /**
     * Each dialog's own message and title, as its constructor stored them.
     */
    private String dialogMessage = "";
    /**
     * Left as "" by the one-argument paths, and onStart skips empty values.
     */
    private String title = "";
    public View view;
    @BindView(R.id.iconCancel)
    ImageView iconCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvCommonDialogTitle)
    TextView tvCommonDialogTitle;
    @BindView(R.id.tvSpecialRequest)
    TextView tvSpecialRequest;

    /**
     * Sets only the message; the title stays empty, so the layout's own title shows.
     */
    public static SubmitItemAlertDialog newInstance(View.OnClickListener onClickListener, String dialogMessage) {
        SubmitItemAlertDialog fragmentDialog = new SubmitItemAlertDialog(dialogMessage);
        Bundle args = new Bundle();
        fragmentDialog.setArguments(args);
        fragmentDialog.onClickListener = onClickListener;
        return fragmentDialog;
    }

    /**
     * The title comes before the message here, matching the two-string constructor.
     */
    public static SubmitItemAlertDialog newInstance(View.OnClickListener onClickListener, String title, String dialogMessage) {
        SubmitItemAlertDialog fragmentDialog = new SubmitItemAlertDialog(title, dialogMessage);
        Bundle args = new Bundle();
        fragmentDialog.setArguments(args);
        fragmentDialog.onClickListener = onClickListener;
        return fragmentDialog;
    }

    /**
     * Leaves both texts empty, so the layout's title and message are shown.
     */
    public SubmitItemAlertDialog() {
    }

    public SubmitItemAlertDialog(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public SubmitItemAlertDialog(String title, String dialogMessage) {
        this.title = title;
        this.dialogMessage = dialogMessage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.submit_item_alert_dialog, container);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after binding. A null or "" value keeps the layout text.
        if (dialogMessage != null && !dialogMessage.equals("")) {
            tvSpecialRequest.setText(dialogMessage);
        }
        if (title != null && !title.equals("")) {
            tvCommonDialogTitle.setText(title);
        }
    }

    private void setListeners() {
        iconCancel.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
        // Cancel closes the dialog without calling the listener, whereas the cancel icon goes to
        // the listener.
        btnCancel.setOnClickListener(v -> dismiss());


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
