/*
 * AppCompatEditText subclass for the verification PIN that adds only constructors, so it behaves
 * as the base field; the three forms let it be created in code or inflated from XML with or
 * without a style attribute.
 */
package com.belvavio.aroma.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field for the verification PIN.
 */
public class PinEntryEditText extends AppCompatEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
