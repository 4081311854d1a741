/*
 * Groups one service provider's cart entries as Gson reads them from JSON: the provider's id, the
 * provider's name and a list of ItemCart entries. It also holds a selection flag that the JSON
 * never fills.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AllCartProviderItem implements Serializable {

    @SerializedName("service_provider_id")
    @Expose
    private int service_provider_id;
    @SerializedName("service_provider_name")
    @Expose
    private String service_provider_name;
    @SerializedName("cart_items")
    @Expose
    private ArrayList<ItemCart> cartItems;
    /**
     * This flag is transient, so both Gson and Java serialization skip it, and it starts false on
     * every parsed or deserialized object.
     */
    private transient boolean selected;

    public int getService_provider_id() {
        return service_provider_id;
    }

    public String getService_provider_name() {
        return service_provider_name;
    }

    public ArrayList<ItemCart> getCartItems() {
        return cartItems;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
