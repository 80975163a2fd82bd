/*
 * Sends a consultant id and a user id as a JSON object under "data", which Gson maps from the
 * inner ConsultantLinkData. The inner class is non-static, so it must be created from an existing
 * request, for example request.new ConsultantLinkData(), before setData attaches it.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantLinkRequest {

    @SerializedName("data")
    @Expose
    private ConsultantLinkData data;

    public void setData(ConsultantLinkData data) {
        this.data = data;
    }

    public class ConsultantLinkData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        @SerializedName("user_id")
        @Expose
        private String userId;

        /**
         * @param consultantId Consultant Id
         */
        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
