package com.alnoro.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alnoro.app.AppSession;
import com.alnoro.utils.AppPreferences;
import com.google.gson.Gson;

/**
 * Reads and writes the stored AppSession: Gson JSON in the app preferences under
 * AppSession.class.getName().
 */
public class DeviceInfoLoader {

    /**
     * The session stored under key, or null when none is.
     */
    public static AppSession load(Context context, String key) {
        String json = AppPreferences.getInstance(context).getString(key, "");
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, AppSession.class);
    }

    static void save(Context context, AppSession session) {
        AppPreferences.getInstance(context).putString(AppSession.class.getName(), new Gson().toJson(session));
    }

    /**
     * Removes the scale with this device id from the stored session; false when it was not there.
     */
    public static boolean removeSavedDevice(Context context, String deviceId) {
        AppSession session = load(context, AppSession.class.getName());
        if (session == null || session.getDeviceMap().remove(deviceId) == null) return false;
        save(context, session);
        return true;
    }
}
