/*
 * Holds only a review's comment text and float rating from JSON, with no user or time; an absent
 * rating reads as 0.0.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewDetailWrapper implements Serializable {

    @SerializedName("review_comments")
    @Expose
    private String reviewComments;
    @SerializedName("rating")
    @Expose
    private float rating;

    public String getReviewComments() {
        return reviewComments;
    }

    public float getRating() {
        return rating;
    }
}
