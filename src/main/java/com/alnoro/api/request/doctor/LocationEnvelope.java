/*
 * Wraps a LocationRequest2 under the "data" key; setData returns the envelope for chaining.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationEnvelope {

    @Expose
    @SerializedName("data")
    private LocationRequest2 data;

    public LocationEnvelope setData(LocationRequest2 data) {
        this.data = data;
        return this;
    }
}
