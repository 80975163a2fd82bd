/*
 * Keeps one SharedPreferences file behind a lazily created, process-wide instance that holds only
 * the application context. Writes go through a single shared editor and are committed
 * synchronously on the calling thread, while reads go straight to the preferences object.
 */
package com.alnoro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String TAG = "p";
    private static AppPreferences sInstance;
    protected Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private AppPreferences(Context appContext) {
        this.context = appContext;
        // The file name is the app label string plus a fixed suffix, so changing the label
        // resource points this at a different file.
        prefs = context.getSharedPreferences(
                context.getString(context.getApplicationInfo().labelRes) + "_SharedPreferences",
                Context.MODE_PRIVATE);
        // One editor is created here and reused by every put and remove.
        editor = prefs.edit();
    }

    /**
     * context.getApplicationContext() will not leak because only the
     * ApplicationContext is kept.
     *
     * @param context any context; its ApplicationContext is used.
     * @return instance of this class
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPreferences(context.getApplicationContext());
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
