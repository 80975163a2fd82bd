/*
 * Builds the same {"data":{"doctor_id":...}} body as DoctorIdDefaultEnvelope, through the same
 * builder-then-inner-object sequence.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorIdEnvelope {

    @Expose
    @SerializedName("data")
    private DoctorIdData data;

    public void setData(DoctorIdData data) {
        this.data = data;
    }

    public class DoctorIdData {

        @Expose
        @SerializedName("doctor_id")
        private String doctorId;

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }
    }

    public static class DoctorIdEnvelopeBuilder {

        /**
         * Left null by default, so if setDoctorId is never called, Gson's default settings drop
         * the key and the body becomes {"data":{}}.
         */
        private String doctorId;

        public DoctorIdEnvelopeBuilder setDoctorId(String doctorId) {
            this.doctorId = doctorId;
            return this;
        }

        public DoctorIdEnvelope build() {
            DoctorIdEnvelope envelope = new DoctorIdEnvelope();

            // DoctorIdData is a non-static inner class and needs the envelope as its enclosing
            // instance, hence envelope.new.
            DoctorIdEnvelope.DoctorIdData data = envelope.new DoctorIdData();
            data.setDoctorId(doctorId);
            envelope.setData(data);

            return envelope;
        }
    }
}
