/*
 * Gson model of a page of service providers: the data list plus total_records. Each part has a
 * plain getter and setter.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model to handle service provider listing
 * <Response>
 * "data": list of {@link ServiceProviderWrapper}
 *  "total_records": 3
 * </Response>
 */

public class ServiceProviderModelWrapper implements Serializable {

	/**
	 * Starts as an empty list, so getResult is not null when data is missing from the JSON.
	 */
	@SerializedName("data")
	@Expose
	private ArrayList<ServiceProviderWrapper> result = new ArrayList<ServiceProviderWrapper>();

	@SerializedName("total_records")
	@Expose
	private Integer total_records;

	public ArrayList<ServiceProviderWrapper> getResult() {
		return result;
	}

	public void setResult(ArrayList<ServiceProviderWrapper> result) {
		this.result = result;
	}


	public Integer getTotal_records() {
		return total_records;
	}

	public void setTotal_records(Integer total_records) {
		this.total_records = total_records;
	}

}
