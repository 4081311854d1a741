/*
 * Gson model of one review's detail: the review itself, a provider, an item and the reviewing
 * user, each read from its own JSON key.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model to handle {@link ReviewDetail} endpoints
 * <History>
 * "review": {@link ReviewDetailWrapper}
 *  "provider": {@link com.belvavio.aroma.models.ServiceProviderItemInfo}
 *  "review_user": {@link User}
 *
 </History>
 */
public class ReviewDetail implements Serializable {


    @SerializedName("review")
    @Expose
    private ReviewDetailWrapper review;

    /**
     * provider and providerItem share the type ServiceProviderItemInfo but come from the different
     * keys provider and item.
     */
    @SerializedName("provider")
    @Expose
    private ServiceProviderItemInfo provider;


    @SerializedName("item")
    @Expose
    private ServiceProviderItemInfo providerItem;

    /**
     * Read from the key review_user; the field name differs, so rename only the field, never the
     * annotation, to keep parsing intact.
     */
    @SerializedName("review_user")
    @Expose
    private User reviewedBy;

    public ReviewDetailWrapper getReview() {
        return review;
    }

    public void setReview(ReviewDetailWrapper review) {
        this.review = review;
    }

    public ServiceProviderItemInfo getProvider() {
        return provider;
    }

    public void setProvider(ServiceProviderItemInfo provider) {
        this.provider = provider;
    }

    public User getReviewedBy() {
        return reviewedBy;
    }

    public void setReviewedBy(User reviewedBy) {
        this.reviewedBy = reviewedBy;
    }

    public ServiceProviderItemInfo getProviderItem() {
        return providerItem;
    }

    public void setProviderItem(ServiceProviderItemInfo providerItem) {
        this.providerItem = providerItem;
    }
}
