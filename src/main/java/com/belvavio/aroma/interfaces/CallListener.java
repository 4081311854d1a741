package com.belvavio.aroma.interfaces;

/**
 * An interface which is used to send call back to its caller.
 */
public interface CallListener {
    /**
     * Called on completion. onError takes no argument, so callers get no failure detail.
     */
    void onSuccess();
    void onError();
}
