/*
 * Pairs a user id with a device id under a "data" key, as {"data":{"user_id":…,"device_id":…}}
 * when serialized with Gson. Builder.build() creates the outer request and makes the UserDevice
 * payload through that instance, since UserDevice is a non-static inner class. It then copies both
 * ids into the payload and attaches it with setData.
 */
package com.alnoro.api.request.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIdRequest {

    @Expose
    @SerializedName("data")
    private UserDevice data;

    public void setData(UserDevice data) {
        this.data = data;
    }

    public class UserDevice {

        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("device_id")
        private String deviceId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static class Builder {

        /**
         * Both ids start as null, and build() copies them either way, so an id that is never given
         * stays null in the payload.
         */
        private String userId;
        private String deviceId;

        public DeviceIdRequest.Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DeviceIdRequest.Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeviceIdRequest build() {
            final DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
            DeviceIdRequest.UserDevice data = deviceIdRequest.new UserDevice();
            data.setUserId(userId);
            data.setDeviceId(deviceId);
            deviceIdRequest.setData(data);
            return deviceIdRequest;
        }

    }
}
