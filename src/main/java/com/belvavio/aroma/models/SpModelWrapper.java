/*
 * Gson model that wraps a single service provider under the JSON key data.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model to handle a single service provider
 * <Response>
 * "data": {@link ServiceProviderWrapper}
 * </Response>
 */

public class SpModelWrapper implements Serializable {

	/**
	 * Starts as a default-built wrapper, so the getter returns that instead of null when data is
	 * missing.
	 */
	@SerializedName("data")
	@Expose
	private ServiceProviderWrapper serviceProviderWrapper= new ServiceProviderWrapper();

	public ServiceProviderWrapper getServiceProviderWrapper() {
		return serviceProviderWrapper;
	}

	public void setServiceProviderWrapper(ServiceProviderWrapper serviceProviderWrapper) {
		this.serviceProviderWrapper = serviceProviderWrapper;
	}
}
