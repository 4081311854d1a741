/*
 * Maps one item that a service provider offers, read from JSON. It holds the item's id, name,
 * description, main image and image list, reviews, price options and average rating. It also holds
 * category and sub-category ids, the owning provider's id, an availability value, the creation
 * time, an age and the allergens. Nested lists hold ImagesModel, Review, Price and Allergens
 * objects. ItemCart and ServiceProviderItemWrapper embed it as their item, and only the average
 * rating can be changed after parsing.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProviderItemInfo implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("images")
    @Expose
    private ArrayList<ImagesModel> images;
    @SerializedName("reviews")
    @Expose
    private ArrayList<Review> reviews;
    /**
     * A list of Price entries rather than one amount, so a single item can carry several typed
     * prices.
     */
    @SerializedName("price")
    @Expose
    private ArrayList<Price> price;
    /**
     * Primitive float set from JSON and overwritable through setAverageRating; nothing here
     * computes it from the reviews list.
     */
    @SerializedName("average_rating")
    @Expose
    private float averageRating;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_key")
    @Expose
    private String categoryKey;
    /**
     * Primitive int, so a missing key reads as 0, while the other ids in this class are boxed and
     * read as null.
     */
    @SerializedName("service_provider_id")
    @Expose
    private int serviceProviderId;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    /**
     * Holds the integer the JSON sends; it is null when the key is absent.
     */
    @SerializedName("is_available")
    @Expose
    private Integer is_available;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("allergens_list")
    @Expose
    private ArrayList<Allergens> allergensList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ImagesModel> getImages() {
        return images;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public ArrayList<Price> getPrice() {
        return price;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public Integer getIs_available() {
        return is_available;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getAge() {
        return age;
    }

    public ArrayList<Allergens> getAllergensList() {
        return allergensList;
    }
}
