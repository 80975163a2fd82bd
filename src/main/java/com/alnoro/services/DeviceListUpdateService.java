/*
 * Fetches the device list once per start and stores each entry in ApiDeviceCache, keyed by its
 * device slug. The service stops itself on every path: no network, any finished response, or an
 * error.
 */
package com.alnoro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.response.device.DeviceListResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class DeviceListUpdateService extends Service {

    private static final String TAG = DeviceListUpdateService.class.getSimpleName();

    /**
     * Each call starts the service again, and onStartCommand runs a fresh fetch.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, DeviceListUpdateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchDeviceList();
        // The fetch is asynchronous, so this returns the default start mode right away, and the
        // callbacks stop the service later.
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchDeviceList() {
        // Without a network the fetch is skipped and the service stops at once.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.e(TAG, "Internet is Not Available, Failed to fetch Device List");
            stopSelf();
            return;
        }

        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class).getDeviceList(), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + response + "]");
                DeviceListResponse responses = new Gson().fromJson(response, DeviceListResponse.class);
                // Only status "1" fills the cache; entries are put in list order under their slug.
                if (responses != null && responses.getStatus().equals("1")) {
                    List<DeviceInfo> listDevice = responses.getData();
                    for (int i = 0; i < listDevice.size(); i++) {
                        String deviceSlug = listDevice.get(i).getDeviceSlug();
                        ApiDeviceCache.getInstance().putResponse(deviceSlug, listDevice.get(i));
                    }
                }
                // Stops after any response, whether or not the cache was filled.
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onFailed: " + e.getMessage());
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: Stoped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
