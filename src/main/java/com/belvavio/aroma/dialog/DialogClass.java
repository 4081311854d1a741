package com.belvavio.aroma.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.belvavio.aroma.R;

/**
 * Builders for the app's plain list and confirmation dialogs; callers call show() on the result.
 */
public class DialogClass {

    /**
     * Yes runs onYes; No only closes.
     */
    public static AlertDialog.Builder createSimpleDialog(Context context, DialogInterface.OnClickListener onYes, String message) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.yes, onYes)
                .setNegativeButton(R.string.no, null);
    }

    /**
     * checkedItems is indexed by position and may be longer than items.
     */
    public static AlertDialog.Builder checkboxListDialog(Context context, String title, CharSequence[] items, boolean[] checkedItems,
                                                         DialogInterface.OnClickListener onOk, DialogInterface.OnMultiChoiceClickListener onCheck) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setMultiChoiceItems(items, checkedItems, onCheck)
                .setPositiveButton(R.string.ok, onOk);
    }

    /**
     * Nothing is preselected, and OK is allowed with no choice made.
     */
    public static AlertDialog.Builder radioButtonListDialog(Context context, String title, String[] items,
                                                            DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onItem) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, -1, onItem)
                .setPositiveButton(R.string.ok, onOk);
    }
}
