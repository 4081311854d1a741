/*
 * Carries a single JSON field, body, as a string; if the key is absent, the field stays null.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CMS implements Serializable {

    @SerializedName("body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }
}
