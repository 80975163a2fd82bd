/*
 * Builds a JSON body that uploads a user's contacts: a user id and a list of ContactInfo entries
 * under "data", with the list sent as the "contact_data" array. ContactListRequestBuilder collects
 * both values, and build() nests them in a new request.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class ContactListRequest {

    @SerializedName("data")
    @Expose
    private ContactListData data;

    public void setData(ContactListData data) {
        this.data = data;
    }

    public class ContactListData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("contact_data")
        @Expose
        private ArrayList<ContactInfo> contactData = null;

        /**
         * @param userId User ID of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param contactData List of contacts.
         */
        public void setContactData(ArrayList<ContactInfo> contactData) {
            this.contactData = contactData;
        }

    }

    public static class ContactListRequestBuilder {
        private String userId;
        /**
         * The builder keeps the list reference it is given, so changes made to that list before
         * serialization show up in the request.
         */
        private ArrayList<ContactInfo> contactData = null;

        public ContactListRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ContactListRequestBuilder withContactData(ArrayList<ContactInfo> contactData) {
            this.contactData = contactData;
            return this;
        }

        public ContactListRequest build() {
            final ContactListRequest requestModel = new ContactListRequest();
            final ContactListData data = requestModel.new ContactListData();
            data.setUserId(this.userId);
            // If withContactData was never called, the list stays null. With Gson's default
            // settings, contact_data is then left out instead of being sent as an empty array.
            data.setContactData(this.contactData);
            requestModel.setData(data);
            return requestModel;
        }
    }
}
