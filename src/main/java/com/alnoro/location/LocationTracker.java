package com.alnoro.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Gets one current location fix through the Android location API (GPS or network, whichever
 * answers first) and hands it to the listener, then stops. The caller checks the location
 * permission and that location is switched on before start(); without them no fix arrives. A
 * caller that goes away before a fix calls stop().
 */
public class LocationTracker {
    private static final String TAG = LocationTracker.class.getSimpleName();

    public interface LocationReceiver {
        void onLocation(Location location);
    }

    private final LocationManager manager;
    private LocationReceiver listener;
    private LocationListener fix;

    public LocationTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationTracker setListener(LocationReceiver listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        fix = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                if (listener != null) {
                    listener.onLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, fix, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "start: " + e.getMessage());
        }
    }

    /** Stops waiting for a fix that hasn't arrived. */
    public void stop() {
        if (fix != null) {
            manager.removeUpdates(fix);
        }
    }
}
