/*
 * Wraps a consultant id and a page value under a JSON "data" key for Gson.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantPageRequest {

    @SerializedName("data")
    @Expose
    private ConsultantPageData data;

    public void setData(ConsultantPageData data) {
        this.data = data;
    }

    public class ConsultantPageData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        /**
         * The page is held as a String, so a page number such as 2 must be passed as "2", and no
         * range is checked.
         */
        @SerializedName("page")
        @Expose
        private String page;

        /**
         * @param consultantId Consultant Id
         */
        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        /**
         * @param page Page number
         */
        public void setPage(String page) {
            this.page = page;
        }

    }
}
