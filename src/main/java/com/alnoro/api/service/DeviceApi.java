/*
 * Declares Retrofit endpoints for app versions, registered MAC addresses, device lists and
 * date-range device data, each emitting the parsed JSON reply as an Observable.
 */
package com.alnoro.api.service;

import io.reactivex.Observable;

import com.alnoro.api.request.AppVersionRequest;
import com.alnoro.api.request.DateRangeRequest2;
import com.alnoro.api.request.MacAddressRequest;
import com.alnoro.api.request.UserRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DeviceApi {

    /**
     * Paths have no leading slash, so they resolve under the base URL's path rather than replacing
     * it.
     */
    @POST("app-version")
    Observable<JsonObject> getAppVersion(@Body AppVersionRequest body);

    @POST("device/get-wellness-report")
    Observable<JsonObject> getWellnessReport(@Body DateRangeRequest2 body);

    /**
     * These two calls are typed JsonElement, unlike the JsonObject used elsewhere in this interface.
     */
    @POST("delete-mac-address")
    Observable<JsonElement> deleteMacAddress(@Body MacAddressRequest body);

    @POST("users-registered-devices")
    Observable<JsonElement> getUsersRegisteredDevices(@Body UserRequest body);

    @POST("for-user-get-device-data")
    Observable<JsonObject> getForUserDeviceData(@Body DateRangeRequest2 body);

    /**
     * The only GET here, sent with no request body.
     */
    @GET("device/get-device-list")
    Observable<JsonObject> getDeviceList();

    @POST("get-all-device-data")
    Observable<JsonObject> getAllDeviceData(@Body DateRangeRequest2 body);
}
