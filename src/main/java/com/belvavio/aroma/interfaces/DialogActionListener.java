/*
 * Callback that receives a string when a dialog's positive action is taken.
 */
package com.belvavio.aroma.interfaces;

public interface DialogActionListener {
    void onDialogPositiveClick(String text);
}
