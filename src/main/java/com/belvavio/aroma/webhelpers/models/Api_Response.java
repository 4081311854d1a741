/*
 * Gson model for the single-result response; result stays a raw JsonElement for callers to parse.
 * WebApiRequest compares code with Constant.CODE_SUCCESS and toasts message on failure; the
 * default Gson ignores @Expose.
 */
package com.belvavio.aroma.webhelpers.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Api_Response {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private JsonElement result;
    @SerializedName("user_blocked")
    @Expose
    private int userBlocked;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getResult() {
        return result;
    }

    public int getUserBlocked() {
        return userBlocked;
    }
}
