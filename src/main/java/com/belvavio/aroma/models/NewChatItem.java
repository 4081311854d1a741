/*
 * Maps one message of a chat thread from JSON: a sender id, the text, a creation time string, a
 * latitude and longitude pair, and an image string. It is the element type of the message list in
 * NewChatItemWrapper.Result.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewChatItem implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private int senderId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Latitude and longitude are primitive doubles, so a message without coordinates reads 0.0 for
     * both.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("image")
    @Expose
    private String image;

    public int getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getImage() {
        return image;
    }
}
