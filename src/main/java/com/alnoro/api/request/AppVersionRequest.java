/*
 * Builds the JSON body that sends a device type and the app's current version, with both nested
 * under a top-level "data" key. Gson maps each field to the key given in its @SerializedName. The
 * builder collects the two strings, and build() wires them into a new request and its inner data
 * object.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionRequest {

    @SerializedName("data")
    @Expose
    private AppVersionData data;

    public void setData(AppVersionData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance must be created through an enclosing request, as
     * build() does with requestModel.new.
     */
    public class AppVersionData {

        @SerializedName("device_type")
        @Expose
        private String deviceType;

        @SerializedName("current_version")
        @Expose
        private String currentVersion;

        /**
         * @param deviceType Device type
         */
        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * @param currentVersion Current version of app
         */
        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }
    }

    /**
     * The with methods can be called in any order, and a value never set stays null in the built
     * request.
     */
    public static class AppVersionRequestBuilder {

        private String deviceType;
        private String currentVersion;

        public AppVersionRequestBuilder withDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public AppVersionRequestBuilder withCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
            return this;
        }

        public AppVersionRequest build() {
            final AppVersionRequest requestModel = new AppVersionRequest();
            final AppVersionData data = requestModel.new AppVersionData();
            data.setDeviceType(this.deviceType);
            data.setCurrentVersion(this.currentVersion);
            requestModel.setData(data);
            return requestModel;
        }

    }
}
