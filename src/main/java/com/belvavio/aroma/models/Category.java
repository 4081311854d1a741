package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model to handle {@link Category} endpoints
 * <Response>
 * "category": {@link CategoryInfoObject}
 * "providerCount": 1
 * </Response>
 */

public class Category implements Serializable {


    /**
     * Nested object holding the category's own fields. It stays null when "category" is absent
     * from the response.
     */
    @SerializedName("category")
    @Expose
    private CategoryInfoObject category;
    /**
     * Boxed, so a missing providerCount stays null instead of becoming 0. Unboxing it without a
     * null check throws.
     */
    @SerializedName("providerCount")
    @Expose
    private Integer providerCount;


    /**
     * 
     * @return
     *     The category
     */
    public CategoryInfoObject getCategory() {
        return category;
    }

    /**
     * 
     * @param category
     *     The category
     */
    public void setCategory(CategoryInfoObject category) {
        this.category = category;
    }

    /**
     * 
     * @return
     *     The providerCount
     */
    public Integer getProviderCount() {
        return providerCount;
    }

    /**
     * 
     * @param providerCount
     *     The providerCount
     */
    public void setProviderCount(Integer providerCount) {
        this.providerCount = providerCount;
    }

}
