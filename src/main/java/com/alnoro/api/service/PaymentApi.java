/*
 * Declares Retrofit endpoints for cart checkout, coupon codes and consultant plan purchase, each
 * posting its request object and emitting the JSON reply.
 */
package com.alnoro.api.service;

import io.reactivex.Observable;

import com.alnoro.api.request.CouponApplyRequest;
import com.alnoro.api.request.OrderPaymentRequest;
import com.alnoro.api.request.PaymentRequest;
import com.alnoro.api.request.PlanPaymentRequest;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentApi {
    @POST("cart/payment")
    Observable<JsonObject> cartPayment(@Body OrderPaymentRequest body);

    @POST("consultant-plan-purchase")
    Observable<JsonObject> consultantPlanPurchase(@Body PlanPaymentRequest body);

    /**
     * This path names a PHP script under stripe-payment/, so it resolves to that file beneath the
     * base URL.
     */
    @POST("stripe-payment/payment.php")
    Observable<JsonObject> stripePayment(@Body PaymentRequest body);

    @POST("cart/couponCode")
    Observable<JsonObject> applyCouponCode(@Body CouponApplyRequest body);
}
