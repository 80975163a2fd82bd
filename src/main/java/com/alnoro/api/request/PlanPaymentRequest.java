/*
 * Records a plan purchase as {"data": {"user_id", "plan_id", "payment_id", "stripe_status"}}, with
 * every value a string. There is no builder: callers create the request, then request.new
 * PlanPaymentData(), set the fields and pass it to setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanPaymentRequest {

    @SerializedName("data")
    @Expose
    private PlanPaymentData data;

    public void setData(PlanPaymentData data) {
        this.data = data;
    }

    /**
     * Inner class; it needs an existing PlanPaymentRequest to be created.
     */
    public class PlanPaymentData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("plan_id")
        @Expose
        private String planId;

        @SerializedName("payment_id")
        @Expose
        private String paymentId;

        @SerializedName("stripe_status")
        @Expose
        private String stripeStatus;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public void setStripeStatus(String stripeStatus) {
            this.stripeStatus = stripeStatus;
        }
    }
}
