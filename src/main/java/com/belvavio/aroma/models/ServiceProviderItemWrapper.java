/*
 * Maps a detailed item response from JSON: the nested item as ServiceProviderItemInfo, an
 * is_favourite value, a link, an id, a price string with its price type, opening and closing
 * times, start and end dates, and the owning ServiceProviderObject. The item can be swapped
 * through setServiceProviderItemInfo; everything else keeps its parsed value.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceProviderItemWrapper implements Serializable {

    /**
     * Both getServiceProviderItemInfo and getItem return this field, so a value set through the
     * setter is seen through both getters.
     */
    @SerializedName("item")
    @Expose
    private ServiceProviderItemInfo serviceProviderItemInfo;
    /**
     * Boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("is_favourite")
    @Expose
    private Integer isFavourite;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Primitive int, so it reads as 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Kept as a string next to price_type, separate from the Price list inside the nested item.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_type")
    @Expose
    private String price_type;
    @SerializedName("opening_time")
    @Expose
    private String openingTime;
    @SerializedName("closing_time")
    @Expose
    private String closingTime;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("service_provider")
    @Expose
    private ServiceProviderObject service_provider;

    public ServiceProviderItemInfo getServiceProviderItemInfo() {
        return serviceProviderItemInfo;
    }

    public void setServiceProviderItemInfo(ServiceProviderItemInfo serviceProviderItemInfo) {
        this.serviceProviderItemInfo = serviceProviderItemInfo;
    }

    public ServiceProviderItemInfo getItem() {
        return serviceProviderItemInfo;
    }

    public Integer getIsFavourite() {
        return isFavourite;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_type() {
        return price_type;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public ServiceProviderObject getService_provider() {
        return service_provider;
    }
}
