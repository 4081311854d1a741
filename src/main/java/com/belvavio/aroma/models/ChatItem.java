/*
 * Wraps the JSON messages array as a list of MessageObject; if the key is absent, the getter
 * returns null rather than an empty list.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatItem implements Serializable {

    @SerializedName("messages")
    @Expose
    private ArrayList<MessageObject> messages;

    public ArrayList<MessageObject> getMessages() {
        return messages;
    }
}
