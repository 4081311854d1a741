/*
 * Shares one CallbackManager and one profile receiver through static fields. configureFacebook
 * registers the login callback and has to run before loginWithFacebook. A successful login starts
 * an asynchronous Graph "me" request, and its JSON reply is handed to the receiver.
 */
package com.belvavio.aroma.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.belvavio.aroma.interfaces.FbLoginInfoFetcher;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login: the host activity passes the login result (request code 64206) to
 * callbackManager. On success the profile (id, first_name, last_name, email) goes to the
 * fetcher set last.
 */
public class FacebookLoginHelper {

    public static CallbackManager callbackManager;
    private static FbLoginInfoFetcher socialInfoFetcher;

    public static void configureFacebook(final Activity activity) {
        // Each call replaces the shared manager and registers a new callback on the LoginManager
        // singleton, so the activity has to forward results to the manager created last.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The receiver is read when the reply arrives, not at login time, so
                        // setSocialInfoFetcher must have been called by then.
                        socialInfoFetcher.onFbInfoFetched(object);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled login reports nothing, either to the receiver or to the user.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Errors appear only as a short toast on the activity passed to configureFacebook.
                CommonUtils.showToast(activity, error.getMessage());
            }
        });
    }

    public static void loginWithFacebook(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public static void setSocialInfoFetcher(FbLoginInfoFetcher fetcher) {
        socialInfoFetcher = fetcher;
    }
}
