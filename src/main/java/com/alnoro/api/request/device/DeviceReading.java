/*
 * Describes one reading: which device, which user and family member, when it was taken and whether
 * it was entered manually, with the measurement values nested as a DeviceData under "device_data".
 * DeviceReading is a top-level class, so DeviceReadingRequest.Builder creates it with plain new
 * and fills it through the setters.
 */
package com.alnoro.api.request.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceReading {

    /**
     * Starts as null, while the string fields below start as empty strings.
     */
    @Expose
    @SerializedName("device_data")
    private DeviceData deviceData;
    @Expose
    @SerializedName("device_id")
    private String deviceId = "";
    @Expose
    @SerializedName("user_id")
    private String userId = "";
    @Expose
    @SerializedName("user_family_id")
    private String userFamilyId = "";
    @Expose
    @SerializedName("reading_time")
    private String readingTime = "";
    @Expose
    @SerializedName("is_manual")
    private String isManual = "";

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserFamilyId(String userFamilyId) {
        this.userFamilyId = userFamilyId;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public void setIsManual(String isManual) {
        this.isManual = isManual;
    }
}
