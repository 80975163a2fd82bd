package com.alnoro.api.service;

import a.b.i_2;

import com.alnoro.api.request.CouponApplyRequest;
import com.alnoro.api.request.OrderPaymentRequest;
import com.alnoro.api.request.PaymentRequest;
import com.alnoro.api.request.PlanPaymentRequest;
import com.google.gson.n;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Relative paths may contain "/" and file names such as payment.php. They resolve under the base
 * URL of the builder used.
 */
public interface PaymentApi {
    @POST("cart/payment")
    i_2<n> cartPayment(@Body OrderPaymentRequest body);

    @POST("consultant-plan-purchase")
    i_2<n> consultantPlanPurchase(@Body PlanPaymentRequest body);

    @POST("stripe-payment/payment.php")
    i_2<n> stripePayment(@Body PaymentRequest body);

    /**
     * The coupon is applied through the cart path, separate from payment.
     */
    @POST("cart/couponCode")
    i_2<n> applyCouponCode(@Body CouponApplyRequest body);
}
