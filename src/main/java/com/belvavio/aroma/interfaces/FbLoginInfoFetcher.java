/*
 * Callback that delivers fetched Facebook login information as one JSON object.
 */
package com.belvavio.aroma.interfaces;

import org.json.JSONObject;

public interface FbLoginInfoFetcher {
    void onFbInfoFetched (JSONObject jsonObject);
}
