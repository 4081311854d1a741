/*
 * Gson model of an order listing: two totals plus the orders under the JSON key data. Each part
 * has a plain getter and setter.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model to handle Order listing of {@link OrderModelInfoObject}
 */

public class OrderModelWrapper implements Serializable{

	/**
	 * Both totals are kept exactly as sent; nothing here relates them to the size of result.
	 */
	@SerializedName("total_result")
	@Expose
	private Integer total_result;

	@SerializedName("total_records")
	@Expose
	private Integer total_records;

	/**
	 * Starts as an empty list, so getResult is not null when data is missing from the JSON.
	 */
	@SerializedName("data")
	@Expose
	private ArrayList<OrderModelInfoObject> result = new ArrayList<OrderModelInfoObject>();

	public Integer getTotal_result() {
		return total_result;
	}

	public void setTotal_result(Integer total_result) {
		this.total_result = total_result;
	}

	public Integer getTotal_records() {
		return total_records;
	}

	public void setTotal_records(Integer total_records) {
		this.total_records = total_records;
	}

	public ArrayList<OrderModelInfoObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OrderModelInfoObject> result) {
		this.result = result;
	}

}
