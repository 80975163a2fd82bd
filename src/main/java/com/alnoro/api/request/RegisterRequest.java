/*
 * Sign-up body nested as {"data": {"name", "email", "password", "device_token", "dob",
 * "user_role_id", "staff_unique_no"}}. RegisterRequestBuilder gathers the values through fluent
 * with-calls. build() creates the request, makes RegisterData through it because the data class is
 * inner, copies all seven values across and attaches the data. The builder holds no defaults, so
 * each skipped value is null in the result.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("data")
    @Expose
    private RegisterData data;

    public void setData(RegisterData data) {
        this.data = data;
    }

    /**
     * Inner class bound to a RegisterRequest instance. Its fields are private and reachable only
     * through the setters that build() calls.
     */
    public class RegisterData {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("password")
        @Expose
        private String password;

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        /**
         * A plain string: no date format is applied or checked here, so the caller's text is sent
         * as it is.
         */
        @SerializedName("dob")
        @Expose
        private String dob;

        @SerializedName("user_role_id")
        @Expose
        private String userRoleId;

        @SerializedName("staff_unique_no")
        @Expose
        private String staffUniqueNo;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
        }

        public void setStaffUniqueNo(String staffUniqueNo) {
            this.staffUniqueNo = staffUniqueNo;
        }
    }

    /**
     * Unlike ProfileRequestBuilder, its fields start null rather than empty. For example, omitting
     * withStaffUniqueNo gives staff_unique_no as null, which Gson omits by default, instead of an
     * empty string.
     */
    public static class RegisterRequestBuilder {

        private String name;

        private String email;

        private String password;

        private String deviceToken;

        private String dob;

        private String userRoleId;

        private String staffUniqueNo;

        public RegisterRequestBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public RegisterRequestBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        public RegisterRequestBuilder withPassword(String password) {
            this.password = password;
            return this;
        }

        public RegisterRequestBuilder withDeviceToken(String dToken) {
            this.deviceToken = dToken;
            return this;
        }

        public RegisterRequestBuilder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public RegisterRequestBuilder withUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
            return this;
        }

        public RegisterRequestBuilder withStaffUniqueNo(String staffUniqueNo) {
            this.staffUniqueNo = staffUniqueNo;
            return this;
        }

        /**
         * The builder performs no validation and can be reused. Each call returns a new request
         * holding the values current at that moment.
         */
        public RegisterRequest build() {

            RegisterRequest registerRequest = new RegisterRequest();

            // Created through the new request, so the request must exist before the data object.
            RegisterRequest.RegisterData registerData = registerRequest.new RegisterData();

            registerData.setName(name);
            registerData.setEmail(email);
            registerData.setPassword(password);
            registerData.setDeviceToken(deviceToken);
            registerData.setDob(dob);
            registerData.setUserRoleId(userRoleId);
            registerData.setStaffUniqueNo(staffUniqueNo);

            registerRequest.setData(registerData);

            return registerRequest;
        }
    }
}
