/*
 * Builds a JSON body holding a single email address under "data". EmailRequestBuilder stores the
 * address, and build() creates the request and its inner EmailData bound to it, then links them.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailRequest {

    @SerializedName("data")
    @Expose
    private EmailData data;

    public void setData(EmailData data) {
        this.data = data;
    }

    public class EmailData {

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * @param email Email of user
         */
        public void setEmail(String email) {
            this.email = email;
        }

    }

    public static class EmailRequestBuilder {

        private String email;

        public EmailRequestBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * No format check is done, so an empty or null email passes unchanged into a new request.
         */
        public EmailRequest build() {
            final EmailRequest requestModel = new EmailRequest();
            final EmailData data = requestModel.new EmailData();
            data.setEmail(this.email);
            requestModel.setData(data);
            return requestModel;
        }

    }

}
