/*
 * Callback that forwards an activity result's request code, result code and data intent.
 */
package com.belvavio.aroma.interfaces;

import android.content.Intent;

public interface OnActivityResultInterface {
    void onActivityResultInterface(int requestCode,int resultCode, Intent data);
}
