/*
 * Wraps a user id, a family member id and a from/to date pair under a "data" key for Gson
 * serialization. Builder collects the four values, and build() creates the outer request, makes a
 * DateRange bound to it, copies each value through its setter and attaches it with setData. Dates
 * are plain strings, and no format or ordering between fromDate and toDate is checked here.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateRangeRequest2 {

    @Expose
    @SerializedName("data")
    private DateRange data;

    public void setData(DateRange data) {
        this.data = data;
    }

    public class DateRange {

        /**
         * Each field starts as an empty string, but build() always calls every setter, so these
         * initializers only hold for a DateRange created directly rather than through the builder.
         */
        @Expose
        @SerializedName("user_id")
        private String userId = "";
        @Expose
        @SerializedName("user_family_id")
        private String userFamilyId = "";
        @Expose
        @SerializedName("from_date")
        private String fromDate = "";
        @Expose
        @SerializedName("to_date")
        private String toDate = "";

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Builder defaults are also empty strings; passing null to a with-method replaces that
     * default, and build() copies the null into the payload.
     */
    public static class Builder {

        private String userId = "";
        private String userFamilyId = "";
        private String fromDate = "";
        private String toDate = "";

        public DateRangeRequest2.Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DateRangeRequest2.Builder withUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
            return this;
        }

        public DateRangeRequest2.Builder withFromDate(String fromDate) {
            this.fromDate = fromDate;
            return this;
        }

        public DateRangeRequest2.Builder withToDate(String toDate) {
            this.toDate = toDate;
            return this;
        }

        public DateRangeRequest2 build() {
            final DateRangeRequest2 dateRangeRequest = new DateRangeRequest2();
            DateRangeRequest2.DateRange data = dateRangeRequest.new DateRange();
            data.setUserId(userId);
            data.setUserFamilyId(userFamilyId);
            data.setFromDate(fromDate);
            data.setToDate(toDate);
            dateRangeRequest.setData(data);
            return dateRangeRequest;
        }

    }

}
