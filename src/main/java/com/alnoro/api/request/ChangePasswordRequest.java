/*
 * Builds the JSON body for a password change, carrying a user id and the old and new passwords
 * under a top-level "data" key. Callers fill ChangePasswordRequestBuilder through its chained with
 * methods and then call build(). build() creates the outer request, creates the inner data object
 * bound to it, copies the three strings across and attaches it.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("data")
    @Expose
    private ChangePasswordData data;

    public void setData(ChangePasswordData data) {
        this.data = data;
    }

    public class ChangePasswordData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("old_password")
        @Expose
        private String oldPassword;
        @SerializedName("new_password")
        @Expose
        private String newPassword;

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param oldPassword Old Password of user
         */
        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        /**
         * @param newPassword New password of user
         */
        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }

    /**
     * Each with method overwrites its value and returns the same builder, so one builder can be
     * reused. build() makes a new request every time from the values held at that moment.
     */
    public static class ChangePasswordRequestBuilder {
        private String userId;
        private String oldPassword;
        private String newPassword;

        public ChangePasswordRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ChangePasswordRequestBuilder withOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
            return this;
        }

        public ChangePasswordRequestBuilder withNewPassword(String newPassword) {
            this.newPassword = newPassword;
            return this;
        }

        public ChangePasswordRequest build() {
            final ChangePasswordRequest requestModel = new ChangePasswordRequest();
            final ChangePasswordData data = requestModel.new ChangePasswordData();
            data.setUserId(this.userId);
            // Setting newPassword before oldPassword has no effect on the result, because each
            // setter fills its own field.
            data.setNewPassword(this.newPassword);
            data.setOldPassword(this.oldPassword);
            requestModel.setData(data);
            return requestModel;
        }
    }
}
