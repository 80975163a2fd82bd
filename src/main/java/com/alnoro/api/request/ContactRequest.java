/*
 * Builds the JSON body for a contact entry, wrapped as {"data": {user_id, contact_id, name,
 * contact_number, email}}. Callers fill ContactRequestBuilder with fluent with-calls and then call
 * build(). build() creates the outer request, attaches a fresh ContactData holding the builder's
 * values, and returns the request. Each build() call yields a new request, so one builder can be
 * reused.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactRequest {

    @SerializedName("data")
    @Expose
    private ContactData data;

    public void setData(ContactData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: an instance needs an enclosing ContactRequest, which is why build()
     * uses contactRequest.new ContactData().
     */
    public class ContactData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("contact_id")
        @Expose
        private String contactId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("contact_number")
        @Expose
        private String contactNumber;

        @SerializedName("email")
        @Expose
        private String email;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Any field never given a value stays null and, under Gson's default settings, is left out of
     * the JSON.
     */
    public static class ContactRequestBuilder {

        private String userId;

        private String contactId;

        private String name;

        private String contactNumber;

        private String email;

        public ContactRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ContactRequestBuilder withContactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public ContactRequestBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ContactRequestBuilder withContactNumber(String conNo) {
            this.contactNumber = conNo;
            return this;
        }

        public ContactRequestBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        public ContactRequest build() {

            ContactRequest contactRequest = new ContactRequest();

            // The outer request must exist first because ContactData is created through it. It is
            // also the object that later receives the data through setData.
            ContactRequest.ContactData contactData = contactRequest.new ContactData();


            contactData.setUserId(userId);
            contactData.setContactId(contactId);
            contactData.setName(name);
            contactData.setContactNumber(contactNumber);
            contactData.setEmail(email);

            // setData stores the reference, so the values set above are what gets serialized.
            contactRequest.setData(contactData);

            return contactRequest;
        }
    }
}
