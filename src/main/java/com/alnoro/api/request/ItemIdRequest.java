/*
 * Builds a JSON body of the form {"data":{"id":...}} carrying one id string. ItemIdRequestBuilder
 * keeps the id, and build() creates the request, creates the inner ItemIdData through it and links
 * them.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemIdRequest {

    @SerializedName("data")
    @Expose
    private ItemIdData data;

    public void setData(ItemIdData data) {
        this.data = data;
    }

    public class ItemIdData {

        @SerializedName("id")
        @Expose
        private String id;

        /**
         * @param id Id
         */
        public void setId(String id) {
            this.id = id;
        }
    }

    public static class ItemIdRequestBuilder {

        private String id;

        public ItemIdRequestBuilder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each call returns a new request, so one builder can produce several requests with the
         * same id.
         */
        public ItemIdRequest build() {
            final ItemIdRequest requestModel = new ItemIdRequest();
            final ItemIdData data = requestModel.new ItemIdData();
            data.setId(this.id);
            requestModel.setData(data);
            return requestModel;
        }

    }
}
