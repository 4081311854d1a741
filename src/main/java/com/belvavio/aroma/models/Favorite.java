/*
 * Gson model that links a user to a provider and an item. Each part maps to its JSON key and has a
 * plain getter and setter.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Favorite implements Serializable {

	@SerializedName("user")
	@Expose
	private User user;

	@SerializedName("provider")
	@Expose
	private ServiceProviderObject provider = null;

	@SerializedName("item")
	@Expose
	private ServiceProviderItemInfo item = null;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public ServiceProviderObject getProvider() {
		return provider;
	}

	public void setProvider(ServiceProviderObject provider) {
		this.provider = provider;
	}

	public ServiceProviderItemInfo getItem() {
		return item;
	}

	public void setItem(ServiceProviderItemInfo item) {
		this.item = item;
	}

}
