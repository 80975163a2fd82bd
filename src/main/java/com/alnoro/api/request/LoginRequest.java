/*
 * Login body sent as {"data": {"email", "password", "device_token", "device_type",
 * "user_role_id"}}. LoginRequestBuilder takes each value through a fluent with-call, and build()
 * assembles the nested structure. It creates the outer request first, then LoginData through it,
 * copies the builder's fields in and attaches the data with setData. The builder keeps its values
 * after build(), so calling build() again gives a second request with the same contents.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("data")
    @Expose
    private LoginData data;

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * Inner class, created only through an existing LoginRequest. Each field is serialized under
     * its snake_case key.
     */
    public class LoginData {

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("password")
        @Expose
        private String password;

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        @SerializedName("device_type")
        @Expose
        private String deviceType;

        @SerializedName("user_role_id")
        @Expose
        private String userRoleId;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
        }
    }

    /**
     * All five values start null. The builder performs no checks, so empty or null input passes
     * straight into the request.
     */
    public static class LoginRequestBuilder {

        private String email;

        private String password;

        private String deviceToken;

        private String deviceType;

        private String userRoleId;

        public LoginRequestBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        public LoginRequestBuilder withPassword(String password) {
            this.password = password;
            return this;
        }

        public LoginRequestBuilder withDeviceToken(String dToken) {
            this.deviceToken = dToken;
            return this;
        }

        public LoginRequestBuilder withDeviceType(String dType) {
            this.deviceType = dType;
            return this;
        }

        public LoginRequestBuilder withUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
            return this;
        }

        /**
         * Each call creates a new LoginRequest and LoginData. The strings are copied as
         * references, so reassigning a builder value later does not change a request already
         * built.
         */
        public LoginRequest build() {

            LoginRequest loginRequest = new LoginRequest();

            LoginRequest.LoginData loginData = loginRequest.new LoginData();

            loginData.setEmail(email);
            loginData.setPassword(password);
            loginData.setDeviceToken(deviceToken);
            loginData.setDeviceType(deviceType);
            loginData.setUserRoleId(userRoleId);

            loginRequest.setData(loginData);

            return loginRequest;
        }
    }
}
