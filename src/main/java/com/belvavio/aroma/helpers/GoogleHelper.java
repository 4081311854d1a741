/*
 * Runs Google sign-in for the current activity through one shared helper. getInstance creates the
 * helper or points it at a new activity. signin builds an auto-managed API client if none exists
 * and opens the sign-in screen under RC_SIGN_IN. The activity then passes its result to
 * handleGoogleResult, which gives a successful account to the registered listener. onPause drops
 * the client, so isGoogleSign stays false and the next signin builds a fresh client for whichever
 * activity is set then.
 */
package com.belvavio.aroma.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.belvavio.aroma.activities.BaseActivity;

public class GoogleHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Leaves every field null, including the sign-in options; the shared instance is built by the
     * private constructor through getInstance.
     */
    public GoogleHelper() {
    }
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static GoogleHelper Instance = null;
    /**
     * Serves as the request code for the sign-in screen and as the client id given to
     * enableAutoManage; handleGoogleResult ignores any other request code.
     */
    public static final int RC_SIGN_IN = 7;
    private BaseActivity activityContext;
    private GoogleApiClient googleApiClient;
    /**
     * Default sign-in plus email and profile, built once per helper, so every client built in
     * signin asks for the same fields.
     */
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Must be set through setGoogleHelperInterface before a successful result arrives, because
     * handleGoogleResult calls it directly.
     */
    GoogleHelperInterfce listener;
    private GoogleHelper(BaseActivity context) {
        activityContext = context;
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();

    }
    /**
     * Every call gets the same instance back. A call that passes an activity makes it the one that
     * starts sign-in; one without keeps the current activity.
     */
    public static GoogleHelper getInstance(BaseActivity context) {
        if ( null == Instance ) {
            Instance = new GoogleHelper( context );
        } else if (context != null) {
            Instance.setActivity(context);
        }
        return Instance;
    }

    public static GoogleHelper getInstance() {
        return getInstance(null);
    }

    /**
     * The activity that starts sign-in and receives its result; BaseActivity sets it on each start.
     */
    public void setActivity(BaseActivity context) {
        activityContext = context;
    }

    /**
     * The client's connection callbacks take no action; in this class the client is only used to
     * get the sign-in intent and to sign out.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public interface GoogleHelperInterfce {
        void onResult(GoogleSignInAccount result);
    }

    public void setGoogleHelperInterface(GoogleHelperInterfce listener) {
        this.listener = listener;
    }

    /**
     * activityContext must be set first, because the client is tied to that activity's lifecycle
     * by enableAutoManage. A client that already exists is reused, so repeated calls only open the
     * sign-in screen again.
     */
    public void signin() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activityContext)
                    .enableAutoManage(activityContext, RC_SIGN_IN, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
        }

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

        // The result returns through the activity's onActivityResult with RC_SIGN_IN, which the
        // activity is expected to pass to handleGoogleResult.
        activityContext.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void intentGoogleSign() {
        signin();
    }

    /**
     * Reports only whether a client exists, meaning signin ran and onPause has not cleared it
     * since; it does not check for a signed-in account.
     */
    public boolean isGoogleSign() {
        return googleApiClient != null;
    }

    public void onPause() {
        if (googleApiClient != null) {
            // Detaches the client from the activity's lifecycle before disconnecting it, then
            // clears the reference so the next signin starts over.
            googleApiClient.stopAutoManage(activityContext);
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    public void signout() {
        // Without a client nothing was signed in through this helper in this process.
        if (googleApiClient == null) {
            return;
        }
        // Sign-out runs asynchronously; its status reaches the callback later, not on return.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.getStatusCode() == 200) {
                        }
                    }
                });
    }

    /**
     * Does nothing unless requestCode is RC_SIGN_IN and sign-in succeeded (a cancelled sign-in
     * has no result). responseCode is never read.
     */
    public void handleGoogleResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                listener.onResult(acct);
            }

        }
    }
}
