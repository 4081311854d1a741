/*
 * Dialog that asks for a rejection reason in a text field under a caller-supplied title. The
 * activity, title and result listener arrive through newInstance or the three-argument
 * constructor. Reject passes non-blank text to the listener and dismisses the dialog. Blank input
 * shows an error toast instead. Cancel just dismisses.
 */
package com.belvavio.aroma.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.DialogActionListener;

public class RequestRejectionFragment extends DialogFragment {


    /**
     * Set only by the three-argument constructor. onCreateDialog depends on activityContext, so
     * the dialog must be created through newInstance or that constructor.
     */
    protected BaseActivity activityContext;
    protected BasePreferenceHelper preferenceHelper;
    DialogActionListener dialogActionListener;
    String title;
    Button btnSubmit;
    EditText etRejectionReason;
    /**
     * Static, so it holds the layout inflated last and is shared by every instance.
     */
    public static View view;

    public static RequestRejectionFragment newInstance(MainActivity activityContext, String title, DialogActionListener dialogActionListener) {
        return new RequestRejectionFragment(activityContext, title, dialogActionListener);
    }


    public RequestRejectionFragment() {
    }

    public RequestRejectionFragment(BaseActivity activityContext,
                                     String title,
                                     DialogActionListener dialogActionListener) {
        this.activityContext = activityContext;
        this.title = title;
        this.dialogActionListener = dialogActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because the AlertDialog builder attaches the view itself.
        view = activityContext.getLayoutInflater().inflate(R.layout.layout_rejection_dialog, null);
        etRejectionReason = (EditText) view.findViewById(R.id.etRejectionReason);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(R.string.reject, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Blankness is judged on the trimmed text, so "   " counts as empty. The untrimmed
                // text goes to the listener, so " late " keeps its spaces.
                if (etRejectionReason.getText().toString().trim().length() > 0) {
                    dialogActionListener.onDialogPositiveClick(etRejectionReason.getText().toString());
                    dismiss();
                } else if (etRejectionReason.getText().toString().trim().length() == 0) {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.empty_error));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
