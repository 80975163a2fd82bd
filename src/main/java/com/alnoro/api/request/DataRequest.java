/*
 * Wraps an AddAnswersRequest object under a top-level "data" key for Gson serialization.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRequest {

    @SerializedName("data")
    @Expose
    private AddAnswersRequest data;

    public void setData(AddAnswersRequest data) {
        this.data = data;
    }

}
