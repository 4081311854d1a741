/*
 * Request body for posting a review. It carries a provider id, a comment text, a review type and a
 * list of per-item ratings, each mapped to its JSON key.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RatingPost implements Serializable {

    @SerializedName("service_provider_id")
    @Expose
    private int service_provider_id;

    @SerializedName("review_comments")
    @Expose
    private String review_comments;

    /**
     * Not initialized, so it is null until setRatings is called or the key is read from JSON.
     */
    @SerializedName("ratings")
    @Expose
    private ArrayList<RatingPostRating> ratings;

    @SerializedName("review_type")
    @Expose
    private String review_type;

    public int getService_provider_id() {
        return service_provider_id;
    }

    public void setService_provider_id(int service_provider_id) {
        this.service_provider_id = service_provider_id;
    }

    public String getReview_comments() {
        return review_comments;
    }

    public void setReview_comments(String review_comments) {
        this.review_comments = review_comments;
    }

    public ArrayList<RatingPostRating> getRatings() {
        return ratings;
    }

    public void setRatings(ArrayList<RatingPostRating> ratings) {
        this.ratings = ratings;
    }

    public String getReview_type() {
        return review_type;
    }

    public void setReview_type(String review_type) {
        this.review_type = review_type;
    }

    /**
     * As a non-static inner class, each rating is created through an existing post, for example
     * post.new RatingPostRating().
     */
    public class RatingPostRating implements Serializable {



        int id;
        /**
         * Kept as a float, so a fractional score such as 3.5 is stored without rounding.
         */
        float rate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }


    }
}
