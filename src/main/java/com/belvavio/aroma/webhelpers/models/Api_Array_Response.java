/*
 * Gson model for a response whose result is a JSON array; WebApiRequest reads code and message to
 * decide success. userBlocked stays 0 when the field is absent, and the default Gson ignores
 * @Expose.
 */
package com.belvavio.aroma.webhelpers.models;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Api_Array_Response {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private JsonArray result;
    @SerializedName("user_blocked")
    @Expose
    private int userBlocked;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonArray getResult() {
        return result;
    }

    public int getUserBlocked() {
        return userBlocked;
    }
}
