/*
 * Gson maps a backend reply onto status, message and an untyped data payload, reading only
 * Expose-marked fields when the Gson instance excludes unmarked ones.
 */
package com.alnoro.api;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private JsonElement data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

}
