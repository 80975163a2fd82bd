/*
 * Builds a request body of the form {"data":{"doctor_id":...}}: the builder creates the envelope,
 * then its inner data object, then links them.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorIdDefaultEnvelope {

    @Expose
    @SerializedName("data")
    private DoctorIdDefaultData data;

    public void setData(DoctorIdDefaultData data) {
        this.data = data;
    }

    public class DoctorIdDefaultData {

        @Expose
        @SerializedName("doctor_id")
        private String doctorId;

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }
    }

    public static class DoctorIdDefaultEnvelopeBuilder {

        /**
         * Starts as an empty string, so build() without setDoctorId still sends "doctor_id":""
         * rather than omitting the key; this default is the only difference from DoctorIdEnvelope.
         */
        private String doctorId = "";

        public DoctorIdDefaultEnvelopeBuilder setDoctorId(String doctorId) {
            this.doctorId = doctorId;
            return this;
        }

        public DoctorIdDefaultEnvelope build() {
            DoctorIdDefaultEnvelope envelope = new DoctorIdDefaultEnvelope();

            DoctorIdDefaultEnvelope.DoctorIdDefaultData data = envelope.new DoctorIdDefaultData();
            data.setDoctorId(doctorId);
            envelope.setData(data);

            return envelope;
        }
    }
}
