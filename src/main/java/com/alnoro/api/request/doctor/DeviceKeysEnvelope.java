/*
 * Builds the JSON body that sends a doctor's list of device keys, wrapped under a top-level "data"
 * object. DeviceKeysBuilder collects the values, and build() then creates the envelope, creates a
 * DeviceKeysData bound to it, copies the four values in and attaches it. The builder only has
 * setters for the doctor id and the key list, so userId and userFamilyId always go out as their
 * empty-string defaults.
 */
package com.alnoro.api.request.doctor;

import com.alnoro.api.response.doctor.DeviceKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class DeviceKeysEnvelope {

    @Expose
    @SerializedName("data")
    private DeviceKeysData data;

    public void setData(DeviceKeysData data) {
        this.data = data;
    }

    public class DeviceKeysData {

        @Expose
        @SerializedName("doctor_id")
        private String doctorId;

        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("user_family_id")
        private String userFamilyId;

        @Expose
        @SerializedName("device_key_array")
        private ArrayList<DeviceKey> deviceKeyArray = null;

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
        }

        public void setDeviceKeyArray(ArrayList<DeviceKey> deviceKeyArray) {
            this.deviceKeyArray = deviceKeyArray;
        }
    }

    /**
     * Defaults are empty strings and an empty list rather than null, so an unset value still
     * appears in the JSON as "" or [] instead of being dropped by Gson's default null handling.
     */
    public static class DeviceKeysBuilder {

        private String doctorId = "";
        private String userId = "";
        private String userFamilyId = "";
        private ArrayList<DeviceKey> deviceKeyArray = new ArrayList<>();

        public DeviceKeysBuilder setDoctorId(String doctorId) {
            this.doctorId = doctorId;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so entries added to it before serialization
         * still end up in the request.
         */
        public DeviceKeysBuilder setDeviceKeyArray(ArrayList<DeviceKey> deviceKeyArray) {
            this.deviceKeyArray = deviceKeyArray;
            return this;
        }

        public DeviceKeysEnvelope build() {
            DeviceKeysEnvelope envelope = new DeviceKeysEnvelope();

            // DeviceKeysData is a non-static inner class, so it can only be created through an
            // enclosing envelope instance.
            DeviceKeysEnvelope.DeviceKeysData data = envelope.new DeviceKeysData();
            data.setDoctorId(doctorId);
            data.setUserId(userId);
            data.setUserFamilyId(userFamilyId);
            data.setDeviceKeyArray(deviceKeyArray);
            envelope.setData(data);

            return envelope;
        }
    }
}
