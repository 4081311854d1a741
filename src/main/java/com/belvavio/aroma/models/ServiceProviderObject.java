/*
 * Maps a service provider record from JSON. It holds the provider and owner ids, name,
 * description, address, images, reviews, average rating, availability, category and opening hours.
 * It also holds coordinates, a contact number, delivery and payment settings, account details and
 * a chat thread id. Only the delivery charges, the payment-option values and the account details
 * have setters; all other fields keep their parsed values. ServiceProviderWrapper,
 * ServiceProviderItemWrapper and User embed this type, and User holds it both as a single object
 * and as a list.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProviderObject implements Serializable {

    /**
     * id and userId are boxed Integers, so an absent key gives null, and unboxing either one then
     * throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("images")
    @Expose
    private ArrayList<ImagesModel> images;
    @SerializedName("reviews")
    @Expose
    private ArrayList<Review> reviews;
    /**
     * Primitive float taken as sent; nothing here works it out from the reviews list.
     */
    @SerializedName("average_rating")
    @Expose
    private float averageRating;
    @SerializedName("is_available")
    @Expose
    private Integer isAvailable;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_key")
    @Expose
    private String categoryKey;
    /**
     * Opening and closing times stay as raw strings, and nothing in this class parses or compares
     * them.
     */
    @SerializedName("opening_time")
    @Expose
    private String openingTime;
    @SerializedName("closing_time")
    @Expose
    private String closingTime;
    /**
     * Coordinates arrive as strings, unlike the double coordinates in NewChatItem. Callers must
     * parse them, for example with Double.parseDouble, and handle null or non-numeric text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("other_area")
    @Expose
    private Integer other_area;
    /**
     * Whole-number Integer, so it cannot hold a fractional delivery charge, and it is null when
     * absent.
     */
    @SerializedName("delivery_charges")
    @Expose
    private Integer deliveryCharges;
    /**
     * The free-delivery, pay-online and cash-on-delivery values keep the JSON's integers. Their
     * setters store whatever Integer they receive, including null.
     */
    @SerializedName("is_free_delivery")
    @Expose
    private Integer isFreeDelivery;
    @SerializedName("is_pay_online")
    @Expose
    private Integer isPayOnline;
    @SerializedName("is_cash_on_delivery")
    @Expose
    private Integer isCashOnDelivery;
    @SerializedName("account_title")
    @Expose
    private String accountTitle;
    /**
     * Account title and number are plain strings, and both are writable through their setters.
     */
    @SerializedName("account_number")
    @Expose
    private String accountNumber;
    /**
     * Primitive int, so a provider without a thread_id reads as 0.
     */
    @SerializedName("thread_id")
    @Expose
    private int thread_id;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ImagesModel> getImages() {
        return images;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Integer getOther_area() {
        return other_area;
    }

    public Integer getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Integer deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Integer getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public void setIsFreeDelivery(Integer isFreeDelivery) {
        this.isFreeDelivery = isFreeDelivery;
    }

    public Integer getIsPayOnline() {
        return isPayOnline;
    }

    public void setIsPayOnline(Integer isPayOnline) {
        this.isPayOnline = isPayOnline;
    }

    public Integer getIsCashOnDelivery() {
        return isCashOnDelivery;
    }

    public void setIsCashOnDelivery(Integer isCashOnDelivery) {
        this.isCashOnDelivery = isCashOnDelivery;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getThread_id() {
        return thread_id;
    }
}
