/*
 * Maps a full order from JSON: its id, the ItemCart lines, a sub-total, status and creation time,
 * the customer's address, name and number, allergens, payment method and rejection reason. Every
 * field is read-only after parsing and none is derived from another, so the sub-total is whatever
 * the server sent, not a sum of the item prices.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModelInfoObject implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("items")
    @Expose
    private ArrayList<ItemCart> items;
    /**
     * This is a boxed Float, so it is null when the key is absent; check it before unboxing.
     */
    @SerializedName("sub_total")
    @Expose
    private Float subTotal;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    /**
     * Held as a single string here, unlike the list of Allergens objects on
     * ServiceProviderItemInfo.
     */
    @SerializedName("allergens")
    @Expose
    private String allergens;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("rejection_reason")
    @Expose
    private String rejectionReason;

    public Integer getId() {
        return id;
    }

    public ArrayList<ItemCart> getItems() {
        return items;
    }

    public Float getSubTotal() {
        return subTotal;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getAllergens() {
        return allergens;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }
}
