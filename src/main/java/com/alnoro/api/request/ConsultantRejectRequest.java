/*
 * Serializes a rejection record with a user id, a consultant id and a rejected_by value under
 * "data". The caller creates ConsultantRejectData through an existing request instance, fills the
 * three strings and attaches it with setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantRejectRequest {

    @SerializedName("data")
    @Expose
    private ConsultantRejectData data;

    public void setData(ConsultantRejectData data) {
        this.data = data;
    }


    public class ConsultantRejectData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        /**
         * A free-form string whose value is chosen by the caller and not checked here.
         */
        @SerializedName("rejected_by")
        @Expose
        private String rejectedBy;

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        public void setRejectedBy(String rejectedBy) {
            this.rejectedBy = rejectedBy;
        }

    }
}
