/*
 * Carries a user id, a consultant id and a send_data string under a "data" key for Gson
 * serialization. There is no builder, so callers create the request, make the inner SendData via
 * request.new SendData(), set its fields and pass it to setData. Fields that are never set stay
 * null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendDataRequest {

    @Expose
    @SerializedName("data")
    private SendData data;

    public void setData(SendData data) {
        this.data = data;
    }

    public class SendData {

        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("consultant_id")
        private String consultantId;

        @Expose
        @SerializedName("send_data")
        private String sendData;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        public void setSendData(String sendData) {
            this.sendData = sendData;
        }
    }
}
