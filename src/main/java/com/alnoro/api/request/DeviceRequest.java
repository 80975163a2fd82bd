/*
 * Serializes a user id, a device id and a user family id under a top-level "data" key. There is no
 * builder, so callers create DeviceData through request.new DeviceData(), set the three strings
 * and pass it to setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRequest {

    @SerializedName("data")
    @Expose
    private DeviceData data;

    public void setData(DeviceData data) {
        this.data = data;
    }

    public class DeviceData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("device_id")
        @Expose
        private String deviceId;
        /**
         * With Gson's default settings, this key is left out whenever the value is null.
         */
        @SerializedName("user_family_id")
        @Expose
        private String userFamilyId;

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param deviceId Device Id
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * @param userFamilyId User family Id
         */
        public void setUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
        }
    }

}
