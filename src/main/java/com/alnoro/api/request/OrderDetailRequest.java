/*
 * Wraps a single order_detail_id under data for an order-detail call. OrderDetailRequestBuilder
 * stores the id, and build() creates the request, creates the inner data through it and links the
 * two. Each call returns a new request, and an id that was never set stays null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailRequest {

    @SerializedName("data")
    @Expose
    private OrderDetailData data;

    public void setData(OrderDetailData data) {
        this.data = data;
    }

    public class OrderDetailData {

        /**
         * A Long, so Gson writes it as a JSON number, e.g. 42 rather than "42". A null value is
         * left out under Gson's defaults.
         */
        @SerializedName("order_detail_id")
        @Expose
        private Long orderDetailId;

        public void setOrderDetailId(Long orderDetailId) {
            this.orderDetailId = orderDetailId;
        }
    }

    public static class OrderDetailRequestBuilder {

        private Long orderDetailId;

        public OrderDetailRequestBuilder withOrderDetailId(Long orderDetailId) {
            this.orderDetailId = orderDetailId;
            return this;
        }

        public OrderDetailRequest build() {

            OrderDetailRequest orderDetailRequest = new OrderDetailRequest();

            OrderDetailRequest.OrderDetailData orderDetailData = orderDetailRequest.new OrderDetailData();

            orderDetailData.setOrderDetailId(orderDetailId);


            orderDetailRequest.setData(orderDetailData);

            return orderDetailRequest;
        }
    }
}
