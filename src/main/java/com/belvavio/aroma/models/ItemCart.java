/*
 * Maps one line of a cart or order from JSON: the entry id, the nested ServiceProviderItemInfo it
 * refers to, a quantity and price, a from and to pair, opening and closing times, a special
 * request, and the provider's name and number. It is the element type of the cart_items list in
 * AllCartProviderItem and of the items lists in OrderModelInfoObject and OrderRatingOrderInfo. No
 * field has a setter, so every value stays as parsed.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemCart implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("item")
    @Expose
    private ServiceProviderItemInfo item;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Kept as the string the JSON sends, unlike the float amounts in Price, so callers must parse
     * it before doing any arithmetic.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("opening_time")
    @Expose
    private String opening_time;
    @SerializedName("closing_time")
    @Expose
    private String closing_time;
    @SerializedName("special_request")
    @Expose
    private String special_request;
    @SerializedName("provider_name")
    @Expose
    private String provider_name;
    @SerializedName("provider_number")
    @Expose
    private String provider_number;

    public Integer getId() {
        return id;
    }

    public ServiceProviderItemInfo getItem() {
        return item;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public String getSpecial_request() {
        return special_request;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getProvider_number() {
        return provider_number;
    }
}
