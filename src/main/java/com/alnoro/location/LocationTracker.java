package com.alnoro.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Gets one current location fix from the fused location provider and hands it to the listener,
 * then stops. The caller checks the location permission and that location is switched on before
 * start(); without them no fix arrives.
 */
public class LocationTracker {
    private static final String TAG = LocationTracker.class.getSimpleName();

    public interface LocationReceiver {
        void onLocation(Location location);
    }

    private final FusedLocationProviderClient client;
    private LocationReceiver listener;

    public LocationTracker(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    public LocationTracker setListener(LocationReceiver listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000)
                .setNumUpdates(1);
        try {
            client.requestLocationUpdates(request, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    client.removeLocationUpdates(this);
                    Location location = result == null ? null : result.getLastLocation();
                    if (location != null && listener != null) {
                        listener.onLocation(location);
                    }
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "start: " + e.getMessage());
        }
    }
}
