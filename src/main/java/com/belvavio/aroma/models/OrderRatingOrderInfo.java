/*
 * Maps only the items array of an order, as ItemCart lines; an absent key leaves the list null.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRatingOrderInfo implements Serializable {

    @SerializedName("items")
    @Expose
    private ArrayList<ItemCart> items;

    public ArrayList<ItemCart> getItems() {
        return items;
    }
}
