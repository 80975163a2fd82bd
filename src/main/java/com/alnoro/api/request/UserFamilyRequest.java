/*
 * Body {"data": {"user_id", "user_family_id"}} naming a user and a family member record.
 * UserFamilyRequestBuilder holds both values. build() creates the request, then UserFamilyData
 * through it, copies the values and attaches the data.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFamilyRequest {

    @SerializedName("data")
    @Expose
    private UserFamilyData data;

    public void setData(UserFamilyData data) {
        this.data = data;
    }

    public class UserFamilyData {

        /**
         * Both fields default to "", and so do the builder's, so a skipped value is sent as an
         * empty string rather than dropped.
         */
        @SerializedName("user_id")
        @Expose
        private String userId = "";

        @SerializedName("user_family_id")
        @Expose
        private String userFamilyId = "";

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
        }
    }

    public static class UserFamilyRequestBuilder {

        private String userId = "";

        private String userFamilyId = "";

        /**
         * Passing null here replaces the empty default, and the null then reaches the data object
         * unchanged.
         */
        public UserFamilyRequestBuilder withUserId(String usreId) {
            this.userId = usreId;
            return this;
        }

        public UserFamilyRequestBuilder withUserFamilyId(String userFamilyId) {
            this.userFamilyId = userFamilyId;
            return this;
        }

        public UserFamilyRequest build() {

            UserFamilyRequest userFamilyRequest = new UserFamilyRequest();

            UserFamilyRequest.UserFamilyData userFamilyData = userFamilyRequest.new UserFamilyData();

            userFamilyData.setUserId(userId);
            userFamilyData.setUserFamilyId(userFamilyId);

            userFamilyRequest.setData(userFamilyData);

            return userFamilyRequest;
        }
    }
}
