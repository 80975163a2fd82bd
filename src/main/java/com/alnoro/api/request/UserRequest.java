/*
 * Builds {"data": {"user_id", "page"}} for requests that take a user and a page.
 * UserRequestBuilder keeps both strings. build() makes the request, makes UserData through it
 * because the data class is inner, copies both values and attaches the data.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body has the same shape as UserIdRequest: {"data": {"user_id": ...}}; the order history adds
 * the page it asks for.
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

        /**
         * A String, so e.g. page "2" is sent quoted. It stays null when withPage is not called and
         * is then omitted under Gson's defaults.
         */
        @SerializedName("page")
        @Expose
        private String page;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    public static class UserRequestBuilder {

        private String userId;
        private String page;

        public UserRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserRequestBuilder withPage(String page) {
            this.page = page;
            return this;
        }

        /**
         * No checks: an empty builder still gives a request with a data object whose fields are
         * null.
         */
        public UserRequest build() {

            UserRequest userRequest = new UserRequest();

            UserRequest.UserData userData = userRequest.new UserData();

            userData.setUserId(userId);
            userData.setPage(page);


            userRequest.setData(userData);

            return userRequest;
        }
    }
}
