/*
 * Maps one chat message from JSON: the sender's id, the text and the creation time as a raw
 * string. It is the element type of ChatItem's messages list, and an absent sender_id reads as
 * null because the field is boxed.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageObject implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private Integer senderId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
