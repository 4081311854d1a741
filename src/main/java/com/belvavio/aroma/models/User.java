/*
 * Maps a user account from JSON. It holds the id, user name, auth key, verification status and
 * code, mobile number, account details, service-provider status and the providers linked to the
 * user. It also holds profile and availability values, a notification setting, payment and
 * delivery settings, a shipping address with its coordinates, personal details, a location, an
 * image and a list of Address entries. Only id, userName and serviceProvider have setters; every
 * other field keeps its parsed value.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    /**
     * Boxed, so it is null when the key is absent; setId lets callers fill it in or replace it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * Returned unchanged by getAuthKey.
     */
    @SerializedName("auth_key")
    @Expose
    private String authKey;
    /**
     * is_verified, is_service_provider and the other integer values below are boxed Integers, so
     * each reads as null when the JSON omits it. Comparing two of them with == compares
     * references, not values, so use equals, or unbox after a null check.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("verification_code")
    @Expose
    private String verificationCode;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("account_title")
    @Expose
    private String accountTitle;
    @SerializedName("account_number")
    @Expose
    private String accountNumber;
    @SerializedName("is_service_provider")
    @Expose
    private Integer isServiceProvider;
    /**
     * Two separate mappings apply here. service_providers fills the list that getServiceProviders
     * returns, while service_provider fills a single object that this class changes only through
     * setServiceProvider.
     */
    @SerializedName("service_providers")
    @Expose
    private ArrayList<ServiceProviderObject> serviceProviders;
    @SerializedName("service_provider")
    @Expose
    private ServiceProviderObject serviceProvider;
    @SerializedName("profile_update")
    @Expose
    private Integer profile_update;
    @SerializedName("is_available")
    @Expose
    private Integer is_available;
    /**
     * The field name differs from the JSON key notification_recieve. Renaming the field is
     * harmless, but the SerializedName string must keep matching the key the server sends.
     */
    @SerializedName("notification_recieve")
    @Expose
    private Integer notificationReceive;
    /**
     * These payment and delivery values share names with those on ServiceProviderObject but are
     * parsed separately, so they can differ from the values in an embedded provider.
     */
    @SerializedName("is_pay_online")
    @Expose
    private Integer isPayOnline;
    @SerializedName("is_free_delivery")
    @Expose
    private Integer isFreeDelivery;
    @SerializedName("is_cash_on_delivery")
    @Expose
    private Integer isCashOnDelivery;
    @SerializedName("delivery_charges")
    @Expose
    private Integer deliveryCharges;
    /**
     * The shipping address and its coordinates are kept apart from address, latitude and longitude
     * below, and all of them are strings.
     */
    @SerializedName("shipping_address")
    @Expose
    private String shipping_address;
    @SerializedName("shipping_latitude")
    @Expose
    private String shipping_latitude;
    @SerializedName("shipping_longitude")
    @Expose
    private String shipping_longitude;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The age is a string here, as it is on ServiceProviderItemInfo.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null when the key is absent, because no empty list is created up front.
     */
    @SerializedName("addresses")
    @Expose
    private ArrayList<Address> addresses;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Integer getIsServiceProvider() {
        return isServiceProvider;
    }

    public ArrayList<ServiceProviderObject> getServiceProviders() {
        return serviceProviders;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public Integer getProfile_update() {
        return profile_update;
    }

    public Integer getIs_available() {
        return is_available;
    }

    public Integer getNotificationReceive() {
        return notificationReceive;
    }

    public Integer getIsPayOnline() {
        return isPayOnline;
    }

    public Integer getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public Integer getIsCashOnDelivery() {
        return isCashOnDelivery;
    }

    public Integer getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public String getShipping_latitude() {
        return shipping_latitude;
    }

    public String getShipping_longitude() {
        return shipping_longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }
}
