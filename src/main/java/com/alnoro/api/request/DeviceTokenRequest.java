/*
 * JSON body {"data": {"user_id", "device_token"}} for sending a device token. There is no builder:
 * create the request, make the data with request.new DeviceTokenData(), set both fields and call
 * setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceTokenRequest {

    @SerializedName("data")
    @Expose
    private DeviceTokenData data;

    public void setData(DeviceTokenData data) {
        this.data = data;
    }

    public class DeviceTokenData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }
}
