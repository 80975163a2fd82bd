/*
 * Body {"data": {"user_id", "page"}} for a paged fetch; the page number is a String, so it is sent
 * quoted. There is no builder: callers create the request, then request.new PageData(), and call
 * setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageRequest {

    @SerializedName("data")
    @Expose
    private PageData data;

    public void setData(PageData data) {
        this.data = data;
    }

    public class PageData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("page")
        @Expose
        private String page;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
