/*
 * Maps one JSON image entry to a numeric id and an image string, both writable through setters. It
 * is the element type of the images lists in ServiceProviderItemInfo and ServiceProviderObject.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImagesModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image")
    @Expose
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
