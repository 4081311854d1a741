/*
 * Holds the search location, the home location and the filter options in one process-wide
 * instance, created on the first getInstance call. Screens write values through setters and read
 * them back later. resetFilter clears only the filter options and leaves both locations, which
 * have their own reset methods.
 */
package com.belvavio.aroma.helpers;

/**
 * In-memory filter for provider lists. Unset coordinates are 0.0 and unset addresses "".
 * View 1 is grid and 2 is list.
 */
public class ProvidersFilter {

    private static ProvidersFilter instance;

    private double latitude;
    private double longitude;
    private String address = "";
    private double homeLatitude;
    private double homeLongitude;
    private String homeAddress = "";
    private boolean fromHome;
    private String name;
    private String keywords;
    private float rating;
    private int subcategoryId;
    private int view = 1;
    private int viewPosition;

    /**
     * Not synchronized; the first caller creates the instance, and every later call returns that
     * same instance.
     */
    public static ProvidersFilter getInstance() {
        if (instance == null) {
            instance = new ProvidersFilter();
        }
        return instance;
    }

    /**
     * Arguments come in the order longitude, latitude, address, so a place result given in that
     * order can be passed straight through.
     */
    public void setLocation(double longitude, double latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }

    public void setHomeLocation(double longitude, double latitude, String address) {
        this.homeLongitude = longitude;
        this.homeLatitude = latitude;
        this.homeAddress = address;
    }

    public void resetLocation() {
        setLocation(0.0, 0.0, "");
    }

    public void resetHomeLocation() {
        setHomeLocation(0.0, 0.0, "");
    }

    /**
     * Only the home coordinates decide this, not the address, and a home stored at 0.0, 0.0 reads
     * as not set.
     */
    public boolean noHomeLocationSet() {
        return homeLatitude == 0.0 && homeLongitude == 0.0;
    }

    public void resetFilter() {
        fromHome = false;
        // Name and keywords go back to null rather than "", so callers have to handle null for an
        // unset text filter.
        name = null;
        keywords = null;
        rating = 0;
        subcategoryId = 0;
        // The view returns to 1 (grid) and the saved position to 0.
        view = 1;
        viewPosition = 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getHomeLatitude() {
        return homeLatitude;
    }

    public double getHomeLongitude() {
        return homeLongitude;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }
}
