package com.evvelor.checkmelib.log;

import android.util.Log;

/**
 * The Checkme parsers' log: messages go to logcat under one tag.
 */
public class CheckmeLog {
    private static final String TAG = "CheckmeLog";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
