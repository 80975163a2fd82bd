/*
 * Serializes an order id and a coupon code under a top-level "data" key. Callers create
 * CouponApplyData from a request instance and attach it with setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponApplyRequest {

    @SerializedName("data")
    @Expose
    private CouponApplyData data;

    public void setData(CouponApplyData data) {
        this.data = data;
    }


    public class CouponApplyData {

        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("coupon_code")
        @Expose
        private String couponCode;

        /**
         * @param orderId Order id
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * The code is stored exactly as given, with no trimming or case change.
         */
        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }
    }
}
