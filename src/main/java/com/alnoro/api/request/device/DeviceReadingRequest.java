/*
 * Wraps a DeviceReading under a "data" key, giving JSON of the form
 * {"data":{"device_data":{…},"device_id":…,"user_id":…,…}} when serialized with Gson. Builder
 * holds the reading's identifiers, time, manual flag and a prepared DeviceData. build() creates
 * the request and a fresh DeviceReading, copies every value in and attaches the reading with
 * setData.
 */
package com.alnoro.api.request.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceReadingRequest {

    @Expose
    @SerializedName("data")
    private DeviceReading data;

    public void setData(DeviceReading data) {
        this.data = data;
    }

    public static class Builder {

        /**
         * The string values start as empty strings, matching DeviceReading's own defaults, while
         * deviceData starts as null, so build() without withDeviceData leaves device_data null.
         */
        private String userId = "";
        private String userFamilyId = "";
        private String deviceId = "";
        private String readingTime = "";
        private String isManual = "";
        private DeviceData deviceData;

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
            return this;
        }

        public Builder withReadingTime(String readingTime) {
            this.readingTime = readingTime;
            return this;
        }

        /**
         * The DeviceData is stored by reference, not copied, so changes made to it after this call
         * and before serialization show up in the request.
         */
        public Builder withDeviceData(DeviceData deviceData) {
            this.deviceData = deviceData;
            return this;
        }

        public Builder withIsManual(String isManual) {
            this.isManual = isManual;
            return this;
        }

        public DeviceReadingRequest build() {
            final DeviceReadingRequest deviceReadingRequest = new DeviceReadingRequest();
            final DeviceReading deviceReading = new DeviceReading();
            deviceReading.setUserId(userId);
            deviceReading.setUserFamilyId(userFamilyId);
            deviceReading.setDeviceId(deviceId);
            deviceReading.setReadingTime(readingTime);
            deviceReading.setIsManual(isManual);
            deviceReading.setDeviceData(deviceData);
            deviceReadingRequest.setData(deviceReading);
            return deviceReadingRequest;
        }

    }


}
