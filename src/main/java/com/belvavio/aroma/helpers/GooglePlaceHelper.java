package com.belvavio.aroma.helpers;

import android.app.Activity;
import android.content.Intent;

import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

/**
 * Starts place autocomplete from the activity, so the result comes back to the activity's
 * onActivityResult with the request code unchanged. The fragment forwards it to
 * onActivityResult here, which reports longitude first, as every GooglePlaceDataInterface
 * implementer reads it.
 */
public class GooglePlaceHelper {

    private Activity activity;
    private GooglePlaceDataInterface listener;

    public GooglePlaceHelper(Activity activity, int mode, GooglePlaceDataInterface listener, OnActivityResultInterface resultReceiver) {
        this.activity = activity;
        this.listener = listener;
    }

    public void openAutocompleteActivity(int requestCode) {
        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(activity, data);
            listener.onPlaceActivityResult(place.getLatLng().longitude, place.getLatLng().latitude, place.getAddress().toString());
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            listener.onError(PlaceAutocomplete.getStatus(activity, data).getStatusMessage());
        }
    }
}
