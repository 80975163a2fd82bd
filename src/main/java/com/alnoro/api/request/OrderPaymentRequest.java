/*
 * Reports an order payment as {"data": {...}} with the order id, payment id, address, Stripe
 * status and any coupon details. There is no builder: callers create the request, then request.new
 * OrderPaymentData(), set the fields they need and call setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderPaymentRequest {

    @SerializedName("data")
    @Expose
    private OrderPaymentData data;

    public void setData(OrderPaymentData data) {
        this.data = data;
    }

    public class OrderPaymentData {

        /**
         * Unlike in OrderIdRequest, the order id here is a String, so it is sent as a JSON string.
         */
        @SerializedName("order_id")
        @Expose
        private String orderId;

        @SerializedName("payment_id")
        @Expose
        private String paymentId;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("stripe_status")
        @Expose
        private String stripeStatus;

        @SerializedName("coupon_code")
        @Expose
        private String couponCode;

        @SerializedName("coupon_type")
        @Expose
        private String couponType;

        /**
         * A String, so the discount is sent as text exactly as the caller formats it; nothing here
         * converts it.
         */
        @SerializedName("discount")
        @Expose
        private String discount;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setStripeStatus(String stripeStatus) {
            this.stripeStatus = stripeStatus;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
