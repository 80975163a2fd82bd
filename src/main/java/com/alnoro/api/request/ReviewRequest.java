/*
 * Serializes a review of a consultant under a top-level "data" key, holding consultant, user and
 * call ids, a rating, review text and a review date. There is no builder, so callers create
 * ReviewData through a request instance, set the values and attach it with setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewRequest {

    @SerializedName("data")
    @Expose
    private ReviewData data;

    public void setData(ReviewData data) {
        this.data = data;
    }

    public class ReviewData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("call_id")
        @Expose
        private String callId;
        /**
         * The rating is a String, so a score such as 4 is sent as "4", and no range is enforced
         * here.
         */
        @SerializedName("rating")
        @Expose
        private String rating;
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * The format of the date string is left to the caller, and nothing parses it here.
         */
        @SerializedName("review_rate_date")
        @Expose
        private String reviewRateDate;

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
         * @param callId Call Id
         */
        public void setCallId(String callId) {
            this.callId = callId;
        }

        /**
         * @param rating Rating
         */
        public void setRating(String rating) {
            this.rating = rating;
        }

        /**
         * @param review Review text
         */
        public void setReview(String review) {
            this.review = review;
        }

        /**
         * @param reviewRateDate Review date
         */
        public void setReviewRateDate(String reviewRateDate) {
            this.reviewRateDate = reviewRateDate;
        }

    }

}
