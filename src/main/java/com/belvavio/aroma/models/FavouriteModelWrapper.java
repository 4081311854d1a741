/*
 * Maps a paged favourites response: the data array becomes a list of Favorite, and total_records
 * becomes a count.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteModelWrapper implements Serializable {

    /**
     * Initialised empty, so a response with no data key yields an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Favorite> result = new ArrayList<>();
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;

    public ArrayList<Favorite> getResult() {
        return result;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }
}
