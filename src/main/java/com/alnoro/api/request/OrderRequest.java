/*
 * Builds an order JSON body with a user id, a sub-total and a list of products nested under
 * "data". Each product holds an id, price, location, start and end dates, and quantity.
 * OrderRequestBuilder gathers the list, user id and sub-total, and build() creates a new request
 * and its inner OrderData and copies the values in. OrderProduct is also an inner class, so
 * callers need an OrderRequest instance to create products, for example new OrderRequest().new
 * OrderProduct().
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderRequest {

    @SerializedName("data")
    @Expose
    private OrderData data;

    public void setData(OrderData data) {
        this.data = data;
    }


    public class OrderProduct {

        @SerializedName("product_id")
        @Expose
        private Long productId;
        /**
         * A primitive double, so a price that is never set is sent as 0.0 instead of being left
         * out.
         */
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("end_date")
        @Expose
        private String endDate;
        /**
         * Defaults to 1, so a product whose quantity is never set is sent as a single unit.
         */
        @SerializedName("quantity")
        @Expose
        private int quantity = 1;

        public void setProductId(Long productId) {
            this.productId = productId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

    }


    public class OrderData {

        @SerializedName("sub_total")
        @Expose
        private double subTotal;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("products")
        @Expose
        private List<OrderProduct> products = null;

        public void setProducts(List<OrderProduct> products) {
            this.products = products;
        }

        public void setSubTotal(double subTotal) {
            this.subTotal = subTotal;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    public static class OrderRequestBuilder {
        /**
         * The builder stores the list reference it receives, so products added to that list later
         * still appear in a request built from it.
         */
        private List<OrderProduct> products;
        private String userId;
        private double subTotal;

        public OrderRequestBuilder withProducts(List<OrderProduct> products) {
            this.products = products;
            return this;
        }

        public OrderRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * The sub-total is passed through as given, and build() does not add up product prices or
         * quantities. For example, two products at 10.0 each with quantity 2 still send whatever
         * sub-total was set, or 0.0 if none was.
         */
        public OrderRequestBuilder withSubTotal(double subTotal) {
            this.subTotal = subTotal;
            return this;
        }

        public OrderRequest build() {
            final OrderRequest requestModel = new OrderRequest();
            final OrderData orderData = requestModel.new OrderData();
            orderData.setProducts(this.products);
            orderData.setUserId(this.userId);
            orderData.setSubTotal(this.subTotal);
            requestModel.setData(orderData);
            return requestModel;
        }
    }
}
