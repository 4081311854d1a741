// Stands in for the legacy Google Places PlaceAutocomplete (play-services-places). The picked place is read from the
// result Intent's extras: "name", "address" (Strings), "latitude", "longitude" (doubles); on RESULT_ERROR the message
// is the extra "status_message".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            return new Intent(ACTION_AUTOCOMPLETE).putExtra("mode", mode);
        }
    }

    public static Place getPlace(Context context, Intent data) {
        String name = data.getStringExtra("name");
        String address = data.getStringExtra("address");
        return new Place(name == null ? "" : name, address == null ? "" : address,
                new LatLng(data.getDoubleExtra("latitude", 0.0), data.getDoubleExtra("longitude", 0.0)));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(RESULT_ERROR, data == null ? null : data.getStringExtra("status_message"));
    }
}
