/*
 * Serializable holder for one push payload, filled by
 * FirebaseMessagingServiceHelper.sendNotification and carried to MainActivity as an Intent extra
 * under "key_categorey". String fields start as empty strings and int fields as 0, so fields a
 * branch does not set read that way; a setter given a missing payload value stores null instead.
 */
package com.belvavio.aroma.firebase;

import com.belvavio.aroma.models.User;

import java.io.Serializable;

public class GcmDataObject implements Serializable {

    private String alert="";
    private String action_id = "";
    private String message = "";
    private String actiontype = "";
    private String title ="";
    private String reciever_provider_id ="";
    private String reciever_provider_name ="";
    private String user_name ="";
    private int thread_id=0;
    /**
     * Serializing this object with a non-null sender also writes that User, which therefore must
     * be Serializable too or writing throws NotSerializableException.
     */
    private User sender;
    private int sender_id = 0;
    private int notification_id =0;
    /**
     * sendNotification passes this count to Badges.setBadge after posting the notification.
     */
    private int badge=0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getReceiver_provider_id() {
        return reciever_provider_id;
    }

    /**
     * This setter and setReciever_provider_id write the same field, as do both getters, so either
     * spelling reads what the other wrote.
     */
    public void setReceiver_provider_id(String receiver_provider_id) {
        this.reciever_provider_id = receiver_provider_id;
    }

    public String getReciever_provider_id() {
        return reciever_provider_id;
    }

    public void setReciever_provider_id(String reciever_provider_id) {
        this.reciever_provider_id = reciever_provider_id;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getReciever_provider_name() {
        return reciever_provider_name;
    }

    public void setReciever_provider_name(String reciever_provider_name) {
        this.reciever_provider_name = reciever_provider_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
