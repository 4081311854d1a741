/*
 * Maps a provider detail response from JSON: the provider as a ServiceProviderObject, a User, a
 * link, an is_favourite value and a chat thread id. Unlike most models in this package, every
 * field has a setter, so callers can change any part after parsing.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceProviderWrapper implements Serializable {

    @SerializedName("provider")
    @Expose
    private ServiceProviderObject provider;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Boxed Integer, so it is null when absent, while thread_id below is a primitive int that
     * reads as 0.
     */
    @SerializedName("is_favourite")
    @Expose
    private Integer is_favourite;
    @SerializedName("thread_id")
    @Expose
    private int thread_id;

    public ServiceProviderObject getProvider() {
        return provider;
    }

    public void setProvider(ServiceProviderObject provider) {
        this.provider = provider;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(Integer is_favourite) {
        this.is_favourite = is_favourite;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }
}
