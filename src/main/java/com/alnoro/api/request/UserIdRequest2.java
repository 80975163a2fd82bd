/*
 * Wraps a single user id as {"data":{"user_id":…}} for Gson serialization. Builder.build() creates
 * the outer request and the inner UserId bound to it, then links them.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdRequest2 {
    @Expose
    @SerializedName("data")
    private UserId data;

    public void setData(UserId data) {
        this.data = data;
    }

    public class UserId {

        @Expose
        @SerializedName("user_id")
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class Builder {

        /**
         * Starts as null rather than an empty string, so calling build() without withUserId leaves
         * user_id null.
         */
        private String userId;

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserIdRequest2 build() {
            final UserIdRequest2 userIdRequest = new UserIdRequest2();
            UserIdRequest2.UserId data = userIdRequest.new UserId();
            data.setUserId(userId);
            userIdRequest.setData(data);
            return userIdRequest;
        }

    }


}
