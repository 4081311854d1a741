// Stands in for Firebase's FirebaseInstanceId (firebase-iid). Tokens are issued by Firebase's servers, which are not
// reached here, so no token is ever issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
