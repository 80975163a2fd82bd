/*
 * Builds a {"data":{...}} body carrying a user id, a doctor id and a status string.
 * DoctorStatusBuilder stores the three values, and build() creates the envelope, creates its inner
 * DoctorStatusData through that instance, copies the values in and attaches it.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorStatusEnvelope {

    @Expose
    @SerializedName("data")
    private DoctorStatusData data;

    public void setData(DoctorStatusData data) {
        this.data = data;
    }

    public class DoctorStatusData {

        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("doctor_id")
        private String doctorId;

        /**
         * status is free text; this class checks no set of allowed values, so the caller's string
         * is sent as is.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public static class DoctorStatusBuilder {

        /**
         * There are no defaults: any of the three left unset is null and dropped by Gson's default
         * settings, unlike the empty-string default in DoctorIdDefaultEnvelope.
         */
        private String userId;
        private String doctorId;
        private String status;

        public DoctorStatusBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DoctorStatusBuilder setDoctorId(String doctorId) {
            this.doctorId = doctorId;
            return this;
        }

        public DoctorStatusBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public DoctorStatusEnvelope build() {
            DoctorStatusEnvelope envelope = new DoctorStatusEnvelope();

            DoctorStatusEnvelope.DoctorStatusData data = envelope.new DoctorStatusData();
            data.setDoctorId(doctorId);
            data.setUserId(userId);
            data.setStatus(status);
            envelope.setData(data);

            return envelope;
        }
    }
}
