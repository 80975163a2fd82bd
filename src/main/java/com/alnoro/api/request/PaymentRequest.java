/*
 * Payment body {"data": {"token", "amount", "email"}}, with all three values as strings. There is
 * no builder: a caller creates the request, makes PaymentData through request.new PaymentData(),
 * sets the values and attaches it with setData. Unset values stay null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("data")
    @Expose
    private PaymentData data;

    public void setData(PaymentData data) {
        this.data = data;
    }

    public class PaymentData {
        @SerializedName("token")
        @Expose
        private String token;

        @SerializedName("amount")
        @Expose
        private String amount;

        @SerializedName("email")
        @Expose
        private String email;

        public void setToken(String token) {
            this.token = token;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setEmail(String email) {
            this.email = email;
        }


    }
}
