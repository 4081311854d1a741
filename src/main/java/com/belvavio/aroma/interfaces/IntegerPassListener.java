/*
 * Single-method callback that hands one int value to its implementer.
 */
package com.belvavio.aroma.interfaces;

public interface IntegerPassListener {
    void onIntegerReceive(int value);
}
