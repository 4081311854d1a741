// Stands in for the legacy Google Places PlacePicker (play-services-places): reads the same result extras as
// PlaceAutocomplete ("name", "address", "latitude", "longitude").
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlacePicker {
    public static Place getPlace(Intent data, Context context) {
        return PlaceAutocomplete.getPlace(context, data);
    }
}
