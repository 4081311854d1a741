/*
 * Maps one past order row from JSON: id, name, quantity, sub-total and last-update time. The
 * numeric fields are boxed, so any value the JSON omits or sets to null comes back as null.
 * Unboxing such a value, for example to add sub-totals, throws NullPointerException.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderHistory implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("sub_total")
    @Expose
    private Float subTotal;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Float getSubTotal() {
        return subTotal;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
