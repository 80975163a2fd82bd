package com.alnoro.api.service;

import a.b.i_2;

import com.alnoro.api.request.AnswersRequest;
import com.alnoro.api.request.AppointmentRequest;
import com.alnoro.api.request.ChangePasswordRequest;
import com.alnoro.api.request.ConsultantAcceptRequest;
import com.alnoro.api.request.ConsultantLinkRequest;
import com.alnoro.api.request.ConsultantPageRequest;
import com.alnoro.api.request.ConsultantRejectRequest;
import com.alnoro.api.request.ConsultantSearchRequest;
import com.alnoro.api.request.ContactDeleteRequest;
import com.alnoro.api.request.ContactListRequest;
import com.alnoro.api.request.ContactRequest;
import com.alnoro.api.request.DataRequest;
import com.alnoro.api.request.DeviceRegistrationRequest;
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
import com.alnoro.api.request.SleepQuestionsRequest;
import com.alnoro.api.request.UserConsultantRequest;
import com.alnoro.api.request.UserFamilyRequest;
import com.alnoro.api.request.UserIdRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.request.device.DeviceIdRequest;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.google.gson.n;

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
     * This is a separate route from "call-reject" below, and it takes a different request type.
     */
    @POST("consultant-call-rejection")
    i_2<n> consultantCallRejection(@Body ConsultantLinkRequest body);

    @POST("register-mac-address")
    i_2<n> registerMacAddress(@Body DeviceRegistrationRequest body);

    @POST("forgot-password")
    i_2<n> forgotPassword(@Body EmailRequest body);

    @POST("get-answers")
    i_2<n> getAnswers(@Body AnswersRequest body);

    @POST("order")
    i_2<n> placeOrder(@Body UserRequest body);

    /**
     * This multipart shape is shared with updateUser and updateUserFamilyDetail: an unnamed file
     * part plus a RequestBody part named "data".
     */
    @Multipart
    @POST("insert-user-family-detail")
    i_2<n> insertUserFamilyDetail(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("remove-doctor-or-patient")
    i_2<n> removeDoctorOrPatient(@Body DoctorRequest body);

    @GET("consultant-types")
    i_2<n> getConsultantTypes();

    /**
     * Login and register post plain request objects. Any encryption depends on which builder
     * created this proxy.
     */
    @POST("login")
    i_2<n> login(@Body LoginRequest body);

    @Multipart
    @POST("update-user")
    i_2<n> updateUser(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("cart")
    i_2<n> getCart(@Body UserRequest body);

    @POST("insert-user-eme-contact")
    i_2<n> insertUserEmergencyContact(@Body ContactListRequest body);

    @GET("product-categories")
    i_2<n> getProductCategories();

    @POST("delete-reading")
    i_2<n> deleteReading(@Body ReadingRequest body);

    @POST("user-detail")
    i_2<n> getUserDetail(@Body UserRequest body);

    @POST("list-user-family-detail")
    i_2<n> listUserFamilyDetail(@Body UserRequest body);

    @POST("send-readings")
    i_2<n> sendReadings(@Body SendDataRequest body);

    @POST("cart/add")
    i_2<n> addCartItem(@Body OrderRequest body);

    @POST("get-advices")
    i_2<n> getAdvices(@Body DeviceIdRequest body);

    @POST("consultant-plans-currency")
    i_2<n> getConsultantPlansCurrency(@Body UserRequest body);

    @POST("get-sleep-questions")
    i_2<n> getSleepQuestions(@Body SleepQuestionsRequest body);

    /**
     * Retrofit URL-encodes both query values. A null value leaves that parameter out of the URL.
     */
    @GET("video.php")
    i_2<n> getVideo(@Query("roomid") String roomid, @Query("roomname") String roomname);

    /**
     * This shares DataRequest with addAnswers but posts to a different route.
     */
    @POST("add-sleep-answers")
    i_2<n> addSleepAnswers(@Body DataRequest body);

    @POST("call-rate")
    i_2<n> rateCall(@Body AppointmentRequest body);

    @POST("consultant-call-ready")
    i_2<n> consultantCallReady(@Body ConsultantAcceptRequest body);

    @Multipart
    @POST("update-user-family-detail")
    i_2<n> updateUserFamilyDetail(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("delete-user-family-detail")
    i_2<n> deleteUserFamilyDetail(@Body ItemIdRequest body);

    @POST("call-reject")
    i_2<n> rejectCall(@Body ConsultantRejectRequest body);

    @POST("add-answers")
    i_2<n> addAnswers(@Body DataRequest body);

    @POST("order/detail")
    i_2<n> getOrderDetail(@Body OrderIdRequest body);

    @POST("dashboard")
    i_2<n> getDashboard(@Body UserFamilyRequest body);

    @POST("logout")
    i_2<n> logout(@Body UserIdRequest body);

    @POST("add-rating")
    i_2<n> addRating(@Body ReviewRequest body);

    @GET("question-list")
    i_2<n> getQuestionList();

    @POST("register")
    i_2<n> register(@Body RegisterRequest body);

    @POST("consultants")
    i_2<n> getConsultants(@Body ConsultantSearchRequest consultantSearchRequest);

    @POST("cart/delete")
    i_2<n> deleteCartItem(@Body OrderDetailRequest body);

    @POST("call-history")
    i_2<n> getCallHistory(@Body PageRequest body);

    @POST("update-user-eme-contact")
    i_2<n> updateUserEmergencyContact(@Body ContactRequest body);

    @POST("get-products")
    i_2<n> getProducts(@Body ProductSearchRequest body);

    @POST("consultant-call-history")
    i_2<n> getConsultantCallHistory(@Body ConsultantPageRequest body);

    @POST("update-user-device-token")
    i_2<n> updateUserDeviceToken(@Body DeviceTokenRequest body);

    @POST("delete-user-eme-contact")
    i_2<n> deleteUserEmergencyContact(@Body ContactDeleteRequest body);

    @POST("insert-user-device-data")
    i_2<n> insertUserDeviceData(@Body DeviceReadingRequest body);

    @GET("cities")
    i_2<n> getCities();

    @POST("user-request-consultant")
    i_2<n> requestConsultant(@Body UserConsultantRequest body);

    @POST("change-password")
    i_2<n> changePassword(@Body ChangePasswordRequest body);
}
