/*
 * Body {"data": {"order_id": n}} identifying one order. OrderIdRequestBuilder stores the id, and
 * build() nests it in a fresh OrderIdData created through the new request.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdRequest {

    @SerializedName("data")
    @Expose
    private OrderIdData data;

    public void setData(OrderIdData data) {
        this.data = data;
    }

    public class OrderIdData {

        /**
         * A boxed Long rather than a long, so an unset id stays null instead of defaulting to 0. A
         * set id is sent as a JSON number.
         */
        @SerializedName("order_id")
        @Expose
        private Long orderId;

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }
    }

    public static class OrderIdRequestBuilder {

        private Long orderId;

        public OrderIdRequestBuilder withOrderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public OrderIdRequest build() {

            OrderIdRequest orderIdRequest = new OrderIdRequest();

            OrderIdRequest.OrderIdData orderIdData = orderIdRequest.new OrderIdData();

            orderIdData.setOrderId(orderId);


            orderIdRequest.setData(orderIdData);

            return orderIdRequest;
        }
    }
}
