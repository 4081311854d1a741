// Stands in for the Facebook SDK's AccessToken. It keeps the login result's extras, which the stand-in GraphRequest
// answers "me" from.
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private final Bundle profile;

    public AccessToken(Bundle profile) {
        this.profile = profile;
    }

    Bundle getProfile() {
        return profile;
    }
}
