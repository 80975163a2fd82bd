/*
 * Carries an accept value for a consultant and user pair, plus a data-sharing value, as
 * Gson-serialized JSON nested under "data". There is no builder, so callers create
 * ConsultantAcceptData through request.new ConsultantAcceptData(), set its strings and pass it to
 * setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantAcceptRequest {

    @SerializedName("data")
    @Expose
    private ConsultantAcceptData data;

    public void setData(ConsultantAcceptData data) {
        this.data = data;
    }

    public class ConsultantAcceptData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Both accept and data_shared are plain strings, so the caller chooses their values and
         * nothing here checks them.
         */
        @SerializedName("accept")
        @Expose
        private String accept;
        @SerializedName("data_shared")
        @Expose
        private String dataShared;

        /**
         * @param consultantId Consultant ID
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

        /**
         * @param accept Accept status
         */
        public void setAccept(String accept) {
            this.accept = accept;
        }

        /**
         * @param dataShared Whether data is shared
         */
        public void setDataShared(String dataShared) {
            this.dataShared = dataShared;
        }

    }
}
