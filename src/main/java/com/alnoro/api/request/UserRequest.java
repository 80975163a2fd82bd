package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body has the same shape as UserIdRequest: {"data": {"user_id": ...}}.
 */
public class UserRequest {

    @SerializedName("data")
    @Expose
    private UserData data;

    public void setData(UserData data) {
        this.data = data;
    }

    public class UserData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class UserRequestBuilder {

        private String userId;

        public UserRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * A fresh request is built per call. An unset id stays null and, with Gson defaults, is
         * omitted.
         */
        public UserRequest build() {

            UserRequest userRequest = new UserRequest();

            UserRequest.UserData userData = userRequest.new UserData();

            userData.setUserId(userId);


            userRequest.setData(userData);

            return userRequest;
        }
    }
}
