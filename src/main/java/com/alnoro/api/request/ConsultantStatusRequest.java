/*
 * Serializes a consultant id and a status string under a top-level "data" key, with the nested
 * object created through request.new ConsultantStatusData().
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantStatusRequest {

    @SerializedName("data")
    @Expose
    private ConsultantStatusData data;

    public void setData(ConsultantStatusData data) {
        this.data = data;
    }

    public class ConsultantStatusData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        /**
         * Not validated here, so any string, including null, is stored as given.
         */
        @SerializedName("status")
        @Expose
        private String status;

        /**
         * @param consultantId Consultant Id
         */
        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        /**
         * @param status Status of consultant
         */
        public void setStatus(String status) {
            this.status = status;
        }

    }
}
