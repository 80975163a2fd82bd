/*
 * Sends a user's MAC address as {"data": {"user_id", "mac_address"}}. MacAddressRequestBuilder
 * holds both values until build(). build() creates the request, creates MacAddressData through it
 * and attaches the filled data.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MacAddressRequest {

    @SerializedName("data")
    @Expose
    private MacAddressData data;

    public void setData(MacAddressData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so build() creates it with macAddressRequest.new MacAddressData().
     */
    public class MacAddressData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("mac_address")
        @Expose
        private String macAddress;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }

    public static class MacAddressRequestBuilder {

        private String userId;

        private String macAddress;

        public MacAddressRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public MacAddressRequestBuilder withMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * No value is required. For example, build() on an empty builder still returns a request
         * with a data object whose two fields are null.
         */
        public MacAddressRequest build() {

            MacAddressRequest macAddressRequest = new MacAddressRequest();

            MacAddressRequest.MacAddressData macAddressData = macAddressRequest.new MacAddressData();

            macAddressData.setUserId(userId);
            macAddressData.setMacAddress(macAddress);

            macAddressRequest.setData(macAddressData);

            return macAddressRequest;
        }
    }
}
