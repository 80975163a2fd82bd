/*
 * Carries a device registration as {"data": {"user_id", "device_id", "mac_address"}}.
 * DeviceRegistrationRequestBuilder collects the three values. build() creates the request, then
 * creates the inner DeviceRegistrationData through that request, copies the values in and attaches
 * the data. Values left unset stay null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationRequest {

    @SerializedName("data")
    @Expose
    private DeviceRegistrationData data;

    public void setData(DeviceRegistrationData data) {
        this.data = data;
    }

    /**
     * Inner class tied to a DeviceRegistrationRequest instance; it can be created only through an
     * existing request, as build() does.
     */
    public class DeviceRegistrationData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("device_id")
        @Expose
        private String deviceId;

        @SerializedName("mac_address")
        @Expose
        private String macAddress;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }

    public static class DeviceRegistrationRequestBuilder {

        private String userId;

        private String deviceId;

        private String macAddress;

        public DeviceRegistrationRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DeviceRegistrationRequestBuilder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeviceRegistrationRequestBuilder withMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Builds a fresh request on every call. For example,
         * withUserId("4").withDeviceId("d1").build() with no MAC address gives data holding
         * user_id "4", device_id "d1" and a null mac_address.
         */
        public DeviceRegistrationRequest build() {

            DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest();

            DeviceRegistrationRequest.DeviceRegistrationData deviceRegistrationData = deviceRegistrationRequest.new DeviceRegistrationData();

            deviceRegistrationData.setUserId(userId);
            deviceRegistrationData.setDeviceId(deviceId);
            deviceRegistrationData.setMacAddress(macAddress);

            deviceRegistrationRequest.setData(deviceRegistrationData);

            return deviceRegistrationRequest;
        }
    }
}
