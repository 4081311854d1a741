/*
 * Row built in code rather than parsed from JSON. The constructor takes all ten values and only
 * getters follow, so changing any value means building a new object.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class SummaryItem implements Serializable {

    private String name;
    private int qty;
    /**
     * The price is a string, matching the string price on ItemCart.
     */
    private String price;
    private String categoryKey;
    private String imgUrl;
    private String from;
    private String to;
    private String openTime;
    private String closeTime;
    private String specialRequest;

    /**
     * Stores the arguments in the order given: name, qty, price, categoryKey, imgUrl, from, to,
     * openTime, closeTime, specialRequest. Many of these parameters are adjacent Strings, so
     * swapped arguments still compile; keep every call site in this order.
     */
    public SummaryItem(String name, int qty, String price, String categoryKey, String imgUrl, String from, String to,
                       String openTime, String closeTime, String specialRequest) {
        this.name = name;
        this.qty = qty;
        this.price = price;
        this.categoryKey = categoryKey;
        this.imgUrl = imgUrl;
        this.from = from;
        this.to = to;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.specialRequest = specialRequest;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }
}
