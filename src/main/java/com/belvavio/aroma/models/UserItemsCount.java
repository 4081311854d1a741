/*
 * Gson model of per-user counters for notifications, cart, favourites and active items, plus a
 * cart provider id and two string lists. When a key is missing, the int fields read 0 and the
 * lists stay null. Each value has a plain getter and setter.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserItemsCount implements Serializable {

    /**
     * Kept as sent; nothing here raises or lowers it locally.
     */
    @SerializedName("notification_count")
    @Expose
    private int notificationCount;
    @SerializedName("cart_count")
    @Expose
    private int cartCount;
    /**
     * Read from cart_provider_id; 0 when the key is missing.
     */
    @SerializedName("cart_provider_id")
    @Expose
    private int cartProviderId;
    @SerializedName("favourite_count")
    @Expose
    private int favouriteCount;
    /**
     * Getter and setter appear at the end of the class, after the list accessors.
     */
    @SerializedName("active_items_count")
    @Expose
    private int activeItemsCount;
    /**
     * Not initialized, so callers must handle null when the key is missing.
     */
    @SerializedName("category_key")
    @Expose
    private ArrayList<String> category_key;

    /**
     * Read as a separate list; nothing here checks its length against category_key.
     */
    @SerializedName("category_name")
    @Expose
    private ArrayList<String> category_name;

    /**
     * 
     * @return
     *     The notificationCount
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    /**
     * 
     * @param notificationCount
     *     The notification_count
     */
    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * 
     * @return
     *     The cartCount
     */
    public int getCartCount() {
        return cartCount;
    }

    /**
     * 
     * @param cartCount
     *     The cart_count
     */
    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * 
     * @return
     *     The cartProviderId
     */
    public int getCartProviderId() {
        return cartProviderId;
    }

    /**
     * 
     * @param cartProviderId
     *     The cart_provider_id
     */
    public void setCartProviderId(int cartProviderId) {
        this.cartProviderId = cartProviderId;
    }

    /**
     * 
     * @return
     *     The favouriteCount
     */
    public int getFavouriteCount() {
        return favouriteCount;
    }

    /**
     * 
     * @param favouriteCount
     *     The favourite_count
     */
    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }


    public ArrayList<String> getCategory_key() {
        return category_key;
    }

    public void setCategory_key(ArrayList<String> category_key) {
        this.category_key = category_key;
    }

    public ArrayList<String> getCategory_name() {
        return category_name;
    }

    public void setCategory_name(ArrayList<String> category_name) {
        this.category_name = category_name;
    }

    public int getActiveItemsCount() {
        return activeItemsCount;
    }

    public void setActiveItemsCount(int activeItemsCount) {
        this.activeItemsCount = activeItemsCount;
    }
}
