/*
 * Builds a JSON body that names one contact of a user, carrying a user id and a contact id under
 * "data". ContactRequestBuilder stores both strings. build() creates the request and its inner
 * ContactData, bound to that request, and then copies the strings in.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactRequest2 {

    @SerializedName("data")
    @Expose
    private ContactData data;

    public void setData(ContactData data) {
        this.data = data;
    }

    public class ContactData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("contact_id")
        @Expose
        private String contactId;

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param contactId Contact Id
         */
        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

    }

    /**
     * build() on this builder returns a ContactRequest2, and each call produces a new request from
     * the builder's current values.
     */
    public static class ContactRequestBuilder {
        private String userId;
        private String contactId;

        public ContactRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ContactRequestBuilder withContactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public ContactRequest2 build() {
            final ContactRequest2 requestModel = new ContactRequest2();
            // The enclosing instance is needed because ContactData is a non-static inner class.
            final ContactData data = requestModel.new ContactData();
            data.setUserId(this.userId);
            data.setContactId(this.contactId);
            requestModel.setData(data);
            return requestModel;
        }
    }
}
