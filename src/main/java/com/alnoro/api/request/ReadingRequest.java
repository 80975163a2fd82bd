/*
 * Wraps one reading id under "data" for Gson. setData returns the request so calls can be chained,
 * and ReadingData must be created through request.new ReadingData(id).
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadingRequest {

    @SerializedName("data")
    @Expose
    public ReadingData data;

    public ReadingRequest setData(ReadingData data) {
        this.data = data;
        return this;
    }

    public class ReadingData{

        @SerializedName("reading_id")
        @Expose
        public String readingId;

        public ReadingData() {
        }

        public ReadingData(String readingId) {
            this.readingId = readingId;
        }
    }
}
