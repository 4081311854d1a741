/*
 * Reacts to a new Firebase instance ID token: the token is saved through the preference helper,
 * and only a non-null, non-empty token sets Constant.FirebaseConfig.callOfDeviceToken to true.
 */
package com.belvavio.aroma.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.helpers.BasePreferenceHelper;

public class FirebaseInstaneIdServiceHelper extends FirebaseInstanceIdService {


    private static final String TAG = FirebaseInstaneIdServiceHelper.class.getSimpleName();

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i("testing", "Refreshed token: " + refreshedToken);

        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken);
        if(refreshedToken != null && !refreshedToken.isEmpty()) {
            Constant.FirebaseConfig.callOfDeviceToken = true;
        }


    }



    private void storeRegIdInPref(String token) {
        // Login preferences are removed before the new token is stored, so each refresh also
        // clears them; a null token is still passed to putDeviceToken.
        BasePreferenceHelper preferenceHelper = new BasePreferenceHelper(this);
        preferenceHelper.removeLoginPreference();
        preferenceHelper.putDeviceToken(token);
    }

}
