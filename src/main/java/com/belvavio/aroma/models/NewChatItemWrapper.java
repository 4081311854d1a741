/*
 * Maps a response whose data object holds a thread id and that thread's messages as NewChatItem
 * entries; callers reach both through getResult.
 */
package com.belvavio.aroma.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewChatItemWrapper implements Serializable {

    @SerializedName("data")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        @SerializedName("thread_id")
        @Expose
        private int thread_id;
        /**
         * Starts as an empty list, so an absent messages key gives an empty list instead of null.
         */
        @SerializedName("messages")
        @Expose
        private ArrayList<NewChatItem> messages = new ArrayList<>();

        public int getThread_id() {
            return thread_id;
        }

        public ArrayList<NewChatItem> getMessages() {
            return messages;
        }
    }
}
