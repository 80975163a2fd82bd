/*
 * Holds the fields of an appointment for Gson to serialize as a JSON object whose single "data"
 * key holds user, consultant, timing, duration, price and sharing values. There is no builder
 * here. A caller creates the outer request, creates AppointmentData through it with request.new
 * AppointmentData(), fills it with setters and attaches it with setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {

    @SerializedName("data")
    @Expose
    private AppointmentData data;

    /**
     * Replaces any earlier data object, and passing null clears it.
     */
    public void setData(AppointmentData data) {
        this.data = data;
    }

    /**
     * Every field is a String, including duration and price, so number formatting is up to the
     * caller. With Gson's default settings, a field that is never set stays null and is left out
     * of the JSON.
     */
    public class AppointmentData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        @SerializedName("start_time")
        @Expose
        private String startTime;
        @SerializedName("app_type")
        @Expose
        private String appType;
        @SerializedName("end_time")
        @Expose
        private String endTime;
        @SerializedName("data_shared")
        @Expose
        private String dataShared;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("price")
        @Expose
        private String price;

        /**
         * @param userId User Id
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param consultantId Consultant Id
         */
        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        /**
         * @param startTime      Start Time of appointment
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * @param appType      App type of appointment
         */
        public void setAppType(String appType) {
            this.appType = appType;
        }

        /**
         * @param endTime      End Time of appointment
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * @param dataShared      Data shared of appointment
         */
        public void setDataShared(String dataShared) {
            this.dataShared = dataShared;
        }

        /**
         * @param duration      Duration of appointment
         */
        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * @param price      Price of appointment
         */
        public void setPrice(String price) {
            this.price = price;
        }
    }
}
