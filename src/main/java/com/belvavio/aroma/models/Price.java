/*
 * Pairs a price type label with a float amount from JSON, both writable, plus a label type that is
 * kept only in memory.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("price")
    @Expose
    private float price;
    /**
     * Transient, so Gson and Java serialization both skip it; it reads 0 until setLabelType is
     * called.
     */
    private transient int labelType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }
}
