package com.alnoro.api.service;

import a.b.i_2;

import com.alnoro.api.request.AppVersionRequest;
import com.alnoro.api.request.DeviceDataRequest;
import com.alnoro.api.request.MacAddressRequest;
import com.alnoro.api.request.UserRequest;
import com.google.gson.k;
import com.google.gson.n;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths are relative. The endpoint reached depends on which RetrofitFactory builder created this
 * proxy.
 */
public interface DeviceApi {

    @POST("app-version")
    i_2<n> getAppVersion(@Body AppVersionRequest body);

    @POST("device/get-wellness-report")
    i_2<n> getWellnessReport(@Body DeviceDataRequest body);

    /**
     * These two calls are typed k, unlike the n used elsewhere in this interface.
     */
    @POST("delete-mac-address")
    i_2<k> deleteMacAddress(@Body MacAddressRequest body);

    @POST("users-registered-devices")
    i_2<k> getUsersRegisteredDevices(@Body UserRequest body);

    @POST("for-user-get-device-data")
    i_2<n> getForUserDeviceData(@Body DeviceDataRequest body);

    /**
     * This is a GET, so no request body is sent.
     */
    @GET("device/get-device-list")
    i_2<n> getDeviceList();

    @POST("get-all-device-data")
    i_2<n> getAllDeviceData(@Body DeviceDataRequest body);
}
