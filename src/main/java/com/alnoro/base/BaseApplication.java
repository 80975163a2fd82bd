/*
 * Holds process-wide state behind a static instance set in onCreate: a lazily built OkHttpClient,
 * two string lists, and helpers for analytics and Bluetooth. getInstance returns null until the
 * Application's onCreate has run. The setters swap the lists as whole objects and clearStrings
 * replaces both with fresh empty lists, so a list fetched earlier is not emptied by a later clear.
 */
package com.alnoro.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.alnoro.api.HttpClientFactory;
import com.alnoro.utils.Analytics;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * The application: one shared OkHttpClient, the scale manager, screen analytics and the ECG
 * strings that the new-reading dialog keeps between its steps.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private OkHttpClient okHttpClient;
    private ArrayList<String> stringsPrimary = new ArrayList<>();
    private ArrayList<String> stringsSecondary = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * synchronized so two threads asking at the same time still share one client, built on the
     * first call.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = HttpClientFactory.createOkHttpClient(this);
        }
        return okHttpClient;
    }

    public void sendScreenView(String screenName) {
        Analytics.track(screenName, "screen_view");
    }

    public ArrayList<String> getStringsPrimary() {
        return stringsPrimary;
    }

    public void setStringsPrimary(ArrayList<String> strings) {
        stringsPrimary = strings;
    }

    public ArrayList<String> getStringsSecondary() {
        return stringsSecondary;
    }

    public void setStringsSecondary(ArrayList<String> strings) {
        stringsSecondary = strings;
    }

    public void clearStrings() {
        stringsPrimary = new ArrayList<>();
        stringsSecondary = new ArrayList<>();
    }

    public static com.calrovia.ble.e getBleManager(Context context) {
        return com.calrovia.ble.e.a(context);
    }

    /**
     * Returns null on a device without Bluetooth.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
