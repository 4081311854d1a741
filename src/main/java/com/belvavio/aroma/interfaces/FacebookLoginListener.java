package com.belvavio.aroma.interfaces;

import android.content.Intent;

/**
 * An interface which is used to send fb login response to its caller.
 */
public interface FacebookLoginListener {
    /**
     * Receives the activity-result values unchanged. The implementer interprets them.
     */
    void onFacebookResponse(int requestCode, int responseCode, Intent data);
}
