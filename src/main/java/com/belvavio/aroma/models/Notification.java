/*
 * Gson model of one notification, with each field mapped to its JSON key through @SerializedName
 * and plain getters and setters. When a key is missing, the Integer fields stay null, while the
 * int fields thread_id, is_read and unreadCount read 0.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model to handle {@link Notification} endpoint
 * "sender": {@link User}
 *
 */

public class Notification {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both timestamps are kept as the raw strings sent and are not parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Kept alongside actionId as the pair that identifies what the notification refers to.
     */
    @SerializedName("action_type")
    @Expose
    private String actionType;
    @SerializedName("action_id")
    @Expose
    private Integer actionId;
    /**
     * Field and accessor names follow the JSON key's spelling, reciever, so both must change
     * together.
     */
    @SerializedName("reciever_provider_id")
    @Expose
    private Integer reciever_provider_id;
    /**
     * Nested object deserialized as a full User.
     */
    @SerializedName("sender")
    @Expose
    private User sender;
    @SerializedName("thread_id")
    @Expose
    private int thread_id;
    /**
     * Stored as an int rather than a boolean, so the flag keeps whatever number the server sends.
     */
    @SerializedName("is_read")
    @Expose
    private int is_read;
    @SerializedName("unread_count")
    @Expose
    private int unreadCount;





    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getActionId() {
        return actionId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public Integer getReciever_provider_id() {
        return reciever_provider_id;
    }

    public void setReciever_provider_id(Integer reciever_provider_id) {
        this.reciever_provider_id = reciever_provider_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }


    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
