/*
 * Holds search filters (consultant type, price bounds, city and consultant id) under a "data" key
 * for Gson serialization. There is no builder: callers create the request, make the payload with
 * request.new ConsultantSearch(), call its setters, then pass it to setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultantSearchRequest {

    @Expose
    @SerializedName("data")
    private ConsultantSearch data;

    public void setData(ConsultantSearch data) {
        this.data = data;
    }

    public class ConsultantSearch {

        @Expose
        @SerializedName("consultant_type")
        private String consultantType;
        /**
         * Prices are strings, so a bound such as "500" goes out as a JSON string, not a number,
         * and any filter left unset stays null.
         */
        @Expose
        @SerializedName("min_price")
        private String minPrice;
        @Expose
        @SerializedName("max_price")
        private String maxPrice;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("consultant_id")
        private String consultantId;

        public void setConsultantType(String consultantType) {
            this.consultantType = consultantType;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }
    }
}
