/*
 * Callback that returns a chosen place's coordinates and address, or an error message.
 */
package com.belvavio.aroma.interfaces;

public interface GooglePlaceDataInterface {
    void onPlaceActivityResult(double latitude, double longitude, String address);
    void onError(String Message);
}
