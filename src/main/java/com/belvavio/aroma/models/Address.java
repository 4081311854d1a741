/*
 * Gson model for a saved address. The JSON field names map to the fields through SerializedName,
 * and Serializable lets whole objects be passed in bundles and intents. Only the default flag can
 * be changed after parsing.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * Unlike the boxed fields, which stay null when the JSON lacks them, a missing is_default
     * reads as 0.
     */
    @SerializedName("is_default")
    @Expose
    private int isDefault;

    public Integer getId() {
        return id;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getStreet() {
        return street;
    }

    public String getArea() {
        return area;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
