/*
 * Maps one review from JSON: the comment text, a float rating, the reviewing User and the creation
 * time as a raw string. It is the element type of the reviews lists on ServiceProviderItemInfo and
 * ServiceProviderObject, and a missing rating reads as 0.0.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable {

    @SerializedName("review_comments")
    @Expose
    private String reviewComments;
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getReviewComments() {
        return reviewComments;
    }

    public float getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
