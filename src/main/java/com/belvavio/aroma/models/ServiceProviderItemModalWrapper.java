/*
 * Gson model of a page of provider items: the data list plus total_records. Each part has a plain
 * getter and setter.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model to handle service provider item listing
 * <Response>
 * "data": list of {@link ServiceProviderItemWrapper}
 *  "total_records": 3
 * </Response>
 */

public class ServiceProviderItemModalWrapper implements Serializable {

	/**
	 * Starts as an empty list, so getItem is not null when data is missing; getItem and setItem
	 * work on this field despite the different name.
	 */
	@SerializedName("data")
	@Expose
	private ArrayList<ServiceProviderItemWrapper> result = new ArrayList<ServiceProviderItemWrapper>();

	@SerializedName("total_records")
	@Expose
	private Integer total_records;

	public ArrayList<ServiceProviderItemWrapper> getItem() {
		return result;
	}

	public void setItem(ArrayList<ServiceProviderItemWrapper> item) {
		this.result = item;
	}

	public Integer getTotal_records() {
		return total_records;
	}

	public void setTotal_records(Integer total_records) {
		this.total_records = total_records;
	}


}
