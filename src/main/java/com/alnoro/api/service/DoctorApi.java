package com.alnoro.api.service;

import a.b.i_2;

import com.alnoro.api.request.ConsultantStatusRequest;
import com.alnoro.api.request.CallNoteRequest;
import com.alnoro.api.request.DateRangeRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.request.doctor.DeviceKeysEnvelope;
import com.alnoro.api.request.doctor.DoctorIdDefaultEnvelope;
import com.alnoro.api.request.doctor.DoctorIdEnvelope;
import com.alnoro.api.request.doctor.DoctorLinkEnvelope;
import com.alnoro.api.request.doctor.DoctorStatusEnvelope;
import com.alnoro.api.request.doctor.LocationEnvelope;
import com.google.gson.n;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Each path must match the server route exactly, including its spelling, since Retrofit sends it
 * unchanged.
 */
public interface DoctorApi {

    @POST("default-reading-for-doctor")
    i_2<n> postDefaultReadingForDoctor(@Body DeviceKeysEnvelope body);

    @POST("doctor-detail")
    i_2<n> getDoctorDetail(@Body DoctorIdEnvelope body);

    @POST("get-default-reading-for-doctor")
    i_2<n> getDefaultReadingForDoctor(@Body DoctorIdDefaultEnvelope body);

    /**
     * Here the envelope is sent as the JSON body.
     */
    @POST("responce-to-users-request")
    i_2<n> respondToUserRequest(@Body DoctorStatusEnvelope envelope);

    @POST("add-user-note")
    i_2<n> addUserNote(@Body CallNoteRequest body);

    @POST("doctor-list-near-me")
    i_2<n> getDoctorListNearMe(@Body LocationEnvelope body);

    @POST("change-consultant-availibility-status")
    i_2<n> changeConsultantAvailability(@Body ConsultantStatusRequest body);

    @POST("add-doctor-to-user")
    i_2<n> addDoctorToUser(@Body DoctorLinkEnvelope body);

    @Multipart
    @POST("update-doctor")
    i_2<n> updateDoctor(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    @POST("device/get-user-all-data")
    i_2<n> getUserAllData(@Body DateRangeRequest body);

    @POST("users-doctor-list")
    i_2<n> getDoctorList(@Body UserRequest body);

    @POST("doctors-patient-list")
    i_2<n> getDoctorsPatientList(@Body UserRequest body);
}
