/*
 * Sends a user id with a from date and a to date under "data" as Gson JSON. Callers create
 * DateRangeData through a request instance and attach it with setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateRangeRequest {

    @SerializedName("data")
    @Expose
    private DateRangeData data;

    public void setData(DateRangeData data) {
        this.data = data;
    }

    public class DateRangeData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Dates are strings in whatever format the caller uses, and nothing here checks that
         * fromDate is not after toDate.
         */
        @SerializedName("from_date")
        @Expose
        private String fromDate;
        @SerializedName("to_date")
        @Expose
        private String toDate;

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param fromDate From date
         */
        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        /**
         * @param toDate To date
         */
        public void setToDate(String toDate) {
            this.toDate = toDate;
        }
    }

}
