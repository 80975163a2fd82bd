/*
 * Declares Retrofit endpoints for doctor records, doctor-user links, consultant availability,
 * notes, nearby doctors and user readings, with each reply emitted as a raw JsonObject for the
 * caller to read.
 */
package com.alnoro.api.service;

import io.reactivex.Observable;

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
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface DoctorApi {

    /**
     * Posting default readings and fetching them use different request types: DeviceKeysEnvelope
     * to send, DoctorIdDefaultEnvelope to read back.
     */
    @POST("default-reading-for-doctor")
    Observable<JsonObject> postDefaultReadingForDoctor(@Body DeviceKeysEnvelope body);

    @POST("doctor-detail")
    Observable<JsonObject> getDoctorDetail(@Body DoctorIdEnvelope body);

    @POST("get-default-reading-for-doctor")
    Observable<JsonObject> getDefaultReadingForDoctor(@Body DoctorIdDefaultEnvelope body);

    @POST("responce-to-users-request")
    Observable<JsonObject> respondToUserRequest(@Body DoctorStatusEnvelope envelope);

    @POST("add-user-note")
    Observable<JsonObject> addUserNote(@Body CallNoteRequest body);

    @POST("doctor-list-near-me")
    Observable<JsonObject> getDoctorListNearMe(@Body LocationEnvelope body);

    @POST("change-consultant-availibility-status")
    Observable<JsonObject> changeConsultantAvailability(@Body ConsultantStatusRequest body);

    @POST("add-doctor-to-user")
    Observable<JsonObject> addDoctorToUser(@Body DoctorLinkEnvelope body);

    /**
     * Sent as multipart: the file Part carries its own form name, since Retrofit forbids a name in
     * the annotation for a MultipartBody.Part parameter, and body goes out as the part named data.
     */
    @Multipart
    @POST("update-doctor")
    Observable<JsonObject> updateDoctor(@Part MultipartBody.Part files, @Part("data") RequestBody body);

    /**
     * Resolves under the base URL's device/ subpath, unlike the other calls here.
     */
    @POST("device/get-user-all-data")
    Observable<JsonObject> getUserAllData(@Body DateRangeRequest body);

    /**
     * This call and getDoctorsPatientList take the same UserRequest and differ only in path.
     */
    @POST("users-doctor-list")
    Observable<JsonObject> getDoctorList(@Body UserRequest body);

    @POST("doctors-patient-list")
    Observable<JsonObject> getDoctorsPatientList(@Body UserRequest body);
}
