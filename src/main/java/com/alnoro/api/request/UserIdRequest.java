/*
 * The smallest nested body, {"data": {"user_id": ...}}. UserIdRequestBuilder stores the id.
 * build() creates the request, creates UserIdData through it as the inner class requires and
 * attaches it. Without withUserId, user_id stays null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdRequest {

    @SerializedName("data")
    @Expose
    private UserIdData data;

    public void setData(UserIdData data) {
        this.data = data;
    }

    public class UserIdData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        public void setUserId(String id) {
            this.userId = id;
        }
    }

    public static class UserIdRequestBuilder {

        private String userId;

        public UserIdRequestBuilder withUserId(String id) {
            this.userId = id;
            return this;
        }

        /**
         * Returns a fresh request each time, so the same builder can produce several identical
         * bodies.
         */
        public UserIdRequest build() {

            UserIdRequest userIdRequest = new UserIdRequest();

            UserIdRequest.UserIdData userIdData = userIdRequest.new UserIdData();

            userIdData.setUserId(userId);


            userIdRequest.setData(userIdData);

            return userIdRequest;
        }
    }
}
