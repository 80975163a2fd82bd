/*
 * Carries a user id with a latitude and longitude pair, all as strings; the chained setters return
 * this, and any value never set stays null.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationRequest2 {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    public LocationRequest2 setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Stored as text, so the JSON holds a quoted string in whatever format the caller produced.
     */
    public LocationRequest2 setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationRequest2 setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }
}
