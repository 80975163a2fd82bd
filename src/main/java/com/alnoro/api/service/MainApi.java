/*
 * Declares the main Retrofit endpoints: login, registration and passwords, user and family
 * profiles, emergency contacts, cart and orders, products, consultants and calls, questionnaires
 * and readings. Every call emits the reply as a raw JsonObject, leaving field extraction to the
 * caller. Bodies are serialized by the converter of whichever Retrofit built the service; five
 * calls are GETs with no body, and three upload multipart forms.
 */
package com.alnoro.api.service;

import io.reactivex.Observable;

import com.alnoro.api.request.AddAnswersRequest2;
import com.alnoro.api.request.AppointmentRequest;
import com.alnoro.api.request.ChangePasswordRequest;
import com.alnoro.api.request.ConsultantAcceptRequest;
import com.alnoro.api.request.ConsultantLinkRequest;
import com.alnoro.api.request.ConsultantPageRequest;
import com.alnoro.api.request.ConsultantRejectRequest;
import com.alnoro.api.request.ConsultantSearchRequest;
import com.alnoro.api.request.ContactRequest2;
import com.alnoro.api.request.ContactListRequest;
import com.alnoro.api.request.ContactRequest;
import com.alnoro.api.request.DataRequest;
import com.alnoro.api.request.DeviceRegistrationRequest;
import com.alnoro.api.request.DeviceRequest;
import com.alnoro.api.request.DeviceTokenRequest;
import com.alnoro.api.request.DoctorRequest;
import com.alnoro.api.request.EmailRequest;
import com.alnoro.api.request.ItemIdRequest;
import com.alnoro.api.request.LoginRequest;
import com.alnoro.api.request.OrderDetailRequest;
import com.alnoro.api.request.OrderIdRequest;
import com.alnoro.api.request.OrderRequest;
import com.alnoro.api.request.PageRequest;
import com.alnoro.api.request.ProductSearchRequest;
import com.alnoro.api.request.ReadingRequest;
import com.alnoro.api.request.RegisterRequest;
import com.alnoro.api.request.ReviewRequest;
import com.alnoro.api.request.SendDataRequest;
import com.alnoro.api.request.UserFamilyRequest;
import com.alnoro.api.request.UserIdRequest;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.request.device.DeviceIdRequest;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MainApi {

    /**
     * The consultant call flow is split across consultantCallRejection, consultantCallReady,
     * rejectCall and rateCall, each taking its own request type.
     */
    @POST("consultant-call-rejection")
    Observable<JsonObject> consultantCallRejection(@Body ConsultantLinkRequest body);

    @POST("register-mac-address")
    Observable<JsonObject> registerMacAddress(@Body DeviceRegistrationRequest body);

    @POST("forgot-password")
    Observable<JsonObject> forgotPassword(@Body EmailRequest body);

    @POST("get-answers")
    Observable<JsonObject> getAnswers(@Body UserIdRequest2 body);

    @POST("order")
    Observable<JsonObject> placeOrder(@Body UserRequest body);

    /**
     * Multipart upload: the file Part must carry its own form name, and body is sent as the part
     * named data; updateUser and updateUserFamilyDetail follow the same two-part shape.
     */
    @Multipart
    @POST("insert-user-family-detail")
    Observable<JsonObject> insertUserFamilyDetail(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("remove-doctor-or-patient")
    Observable<JsonObject> removeDoctorOrPatient(@Body DoctorRequest body);

    /**
     * GETs such as this one send no body, so the reply depends only on the path and any headers.
     */
    @GET("consultant-types")
    Observable<JsonObject> getConsultantTypes();

    @POST("login")
    Observable<JsonObject> login(@Body LoginRequest body);

    @Multipart
    @POST("update-user")
    Observable<JsonObject> updateUser(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("cart")
    Observable<JsonObject> getCart(@Body UserRequest body);

    @POST("insert-user-eme-contact")
    Observable<JsonObject> insertUserEmergencyContact(@Body ContactListRequest body);

    @GET("product-categories")
    Observable<JsonObject> getProductCategories();

    @POST("delete-reading")
    Observable<JsonObject> deleteReading(@Body ReadingRequest body);

    @POST("user-detail")
    Observable<JsonObject> getUserDetail(@Body UserRequest body);

    @POST("list-user-family-detail")
    Observable<JsonObject> listUserFamilyDetail(@Body UserRequest body);

    @POST("send-readings")
    Observable<JsonObject> sendReadings(@Body DeviceRequest body);

    /**
     * Paths with an inner slash, such as cart/add, cart/delete and order/detail, resolve to nested
     * segments beneath the base URL's path.
     */
    @POST("cart/add")
    Observable<JsonObject> addCartItem(@Body OrderRequest body);

    /**
     * getAdvices is keyed by a DeviceIdRequest from the device request package.
     */
    @POST("get-advices")
    Observable<JsonObject> getAdvices(@Body DeviceIdRequest body);

    @POST("consultant-plans-currency")
    Observable<JsonObject> getConsultantPlansCurrency(@Body UserRequest body);

    @POST("get-sleep-questions")
    Observable<JsonObject> getSleepQuestions(@Body AddAnswersRequest2 body);

    /**
     * Retrofit appends roomid and roomname as encoded query parameters and drops one whose
     * argument is null; for roomid "12" and roomname "lobby" the request goes to
     * video.php?roomid=12&roomname=lobby.
     */
    @GET("video.php")
    Observable<JsonObject> getVideo(@Query("roomid") String roomid, @Query("roomname") String roomname);

    /**
     * addSleepAnswers and addAnswers both post a DataRequest and differ only in path, while
     * getSleepQuestions takes an AddAnswersRequest2.
     */
    @POST("add-sleep-answers")
    Observable<JsonObject> addSleepAnswers(@Body DataRequest body);

    @POST("call-rate")
    Observable<JsonObject> rateCall(@Body AppointmentRequest body);

    @POST("consultant-call-ready")
    Observable<JsonObject> consultantCallReady(@Body ConsultantAcceptRequest body);

    @Multipart
    @POST("update-user-family-detail")
    Observable<JsonObject> updateUserFamilyDetail(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    /**
     * Family details are inserted and updated as multipart but deleted with a plain ItemIdRequest
     * body.
     */
    @POST("delete-user-family-detail")
    Observable<JsonObject> deleteUserFamilyDetail(@Body ItemIdRequest body);

    @POST("call-reject")
    Observable<JsonObject> rejectCall(@Body ConsultantRejectRequest body);

    @POST("add-answers")
    Observable<JsonObject> addAnswers(@Body DataRequest body);

    @POST("order/detail")
    Observable<JsonObject> getOrderDetail(@Body OrderIdRequest body);

    @POST("dashboard")
    Observable<JsonObject> getDashboard(@Body UserFamilyRequest body);

    /**
     * logout sends a UserIdRequest, whereas getUserDetail and getCart send UserRequest and
     * getAnswers sends UserIdRequest2.
     */
    @POST("logout")
    Observable<JsonObject> logout(@Body UserIdRequest body);

    @POST("add-rating")
    Observable<JsonObject> addRating(@Body ReviewRequest body);

    @GET("question-list")
    Observable<JsonObject> getQuestionList();

    @POST("register")
    Observable<JsonObject> register(@Body RegisterRequest body);

    @POST("consultants")
    Observable<JsonObject> getConsultants(@Body ConsultantSearchRequest consultantSearchRequest);

    @POST("cart/delete")
    Observable<JsonObject> deleteCartItem(@Body OrderDetailRequest body);

    /**
     * Call history comes from two paths: call-history with a PageRequest and
     * consultant-call-history with a ConsultantPageRequest.
     */
    @POST("call-history")
    Observable<JsonObject> getCallHistory(@Body PageRequest body);

    /**
     * Emergency contacts are inserted with a ContactListRequest but updated with ContactRequest
     * and deleted with ContactRequest2.
     */
    @POST("update-user-eme-contact")
    Observable<JsonObject> updateUserEmergencyContact(@Body ContactRequest body);

    @POST("get-products")
    Observable<JsonObject> getProducts(@Body ProductSearchRequest body);

    @POST("consultant-call-history")
    Observable<JsonObject> getConsultantCallHistory(@Body ConsultantPageRequest body);

    @POST("update-user-device-token")
    Observable<JsonObject> updateUserDeviceToken(@Body DeviceTokenRequest body);

    @POST("delete-user-eme-contact")
    Observable<JsonObject> deleteUserEmergencyContact(@Body ContactRequest2 body);

    /**
     * Readings go out through two calls with different bodies: sendReadings with DeviceRequest and
     * this one with DeviceReadingRequest.
     */
    @POST("insert-user-device-data")
    Observable<JsonObject> insertUserDeviceData(@Body DeviceReadingRequest body);

    @GET("cities")
    Observable<JsonObject> getCities();

    @POST("user-request-consultant")
    Observable<JsonObject> requestConsultant(@Body SendDataRequest body);

    /**
     * changePassword and forgotPassword differ in body: ChangePasswordRequest here, an
     * EmailRequest for forgotPassword.
     */
    @POST("change-password")
    Observable<JsonObject> changePassword(@Body ChangePasswordRequest body);
}
