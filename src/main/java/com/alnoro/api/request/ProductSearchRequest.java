/*
 * Builds a product search JSON body whose "data" object holds a page, a user id, price bounds, a
 * category and a product id, all as strings. ProductSearchRequestBuilder collects any subset of
 * these through chained with methods. build() copies all six into a new inner ProductSearchData
 * bound to a new request. Values never given stay null, and with Gson's default settings those
 * keys are left out, so a search sends only the filters it sets.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSearchRequest {

    @SerializedName("data")
    @Expose
    private ProductSearchData data;

    public void setData(ProductSearchData data) {
        this.data = data;
    }

    public class ProductSearchData {

        @SerializedName("page")
        @Expose
        private String page;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Price bounds are strings, so a caller sends 100 as "100". Nothing here checks that
         * either bound is numeric or that minPrice is at most maxPrice.
         */
        @SerializedName("min_price")
        @Expose
        private String minPrice;
        @SerializedName("max_price")
        @Expose
        private String maxPrice;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("product_id")
        @Expose
        private String productId;

        /**
         * @param page Number of page to display
         */
        public void setPage(String page) {
            this.page = page;
        }

        /**
         * @param userId User Id of user
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * @param minPrice minimum price of product
         */
        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        /**
         * @param maxPrice Max price of product
         */
        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        /**
         * @param category Category of product
         */
        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * @param productId product id of product
         */
        public void setProductId(String productId) {
            this.productId = productId;
        }
    }

    /**
     * Each with method overwrites its own field and returns this, so calls can be chained in any
     * order, and calling the same method twice keeps the last value.
     */
    public static class ProductSearchRequestBuilder {

        private String page;
        private String userId;
        private String minPrice;
        private String maxPrice;
        private String category;
        private String productId;

        public ProductSearchRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ProductSearchRequestBuilder withPage(String page) {
            this.page = page;
            return this;
        }

        public ProductSearchRequestBuilder withMinPrice(String minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public ProductSearchRequestBuilder withMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public ProductSearchRequestBuilder withCategory(String category) {
            this.category = category;
            return this;
        }

        public ProductSearchRequestBuilder withProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Every field is copied, including nulls, so each request reflects the builder's state at
         * that moment. A builder reused after build() can change values for the next request
         * without touching the earlier one.
         */
        public ProductSearchRequest build() {
            final ProductSearchRequest requestModel = new ProductSearchRequest();
            final ProductSearchData data = requestModel.new ProductSearchData();
            data.setPage(this.page);
            data.setUserId(this.userId);
            data.setMinPrice(this.minPrice);
            data.setMaxPrice(this.maxPrice);
            data.setCategory(this.category);
            data.setProductId(this.productId);
            requestModel.setData(data);
            return requestModel;
        }
    }
}
