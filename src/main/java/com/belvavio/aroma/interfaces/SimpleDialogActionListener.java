/*
 * Callback that reports a dialog, its action code, and its cancelable and positive flags.
 */
package com.belvavio.aroma.interfaces;

import android.content.DialogInterface;

public interface SimpleDialogActionListener {
    void onDialogActionListener(DialogInterface dialog, int action, boolean isCancelable,boolean isPositiveAction);
}
