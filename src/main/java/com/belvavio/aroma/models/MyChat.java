/*
 * Maps one entry of a chat thread list from JSON: the thread id, the receiver ids, the user id,
 * the provider and user names, an image, the last message with its timestamps, and a nested User.
 * Only thread_id and user can be changed after parsing; every other field keeps its parsed value.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyChat implements Serializable {

    /**
     * Primitive int, so a missing thread_id parses as 0 rather than null; setThread_id lets
     * callers replace it.
     */
    @SerializedName("thread_id")
    @Expose
    private int thread_id;
    @SerializedName("reciever_provider_id")
    @Expose
    private int recieverProviderId;
    @SerializedName("reciever_id")
    @Expose
    private int recieverId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("last_message")
    @Expose
    private String lastMessage;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Filled from the nested user object and replaceable through setUser.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getRecieverProviderId() {
        return recieverProviderId;
    }

    public int getRecieverId() {
        return recieverId;
    }

    public int getUserId() {
        return userId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getUserName() {
        return userName;
    }

    public String getImage() {
        return image;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
