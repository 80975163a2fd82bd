package com.alnoro.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alnoro.base.BaseApplication;
import com.alnoro.utils.UserPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

/**
 * Gets the device's push token into UserPreferences (device_fcm_token, sent at login) and drops
 * it again at logout.
 */
public class PushTokenHelper {
    private static final String TAG = PushTokenHelper.class.getSimpleName();

    /** Asks for the token; it is stored when it arrives, nothing happens on failure. */
    public static void fetchToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful() || task.getResult() == null) {
                            Log.e(TAG, "fetchToken failed", task.getException());
                            return;
                        }
                        UserPreferences.getInstance(BaseApplication.getInstance()).setDeviceFcmToken(task.getResult().getToken());
                    }
                });
    }

    /**
     * Clears the stored token at once and deletes the instance id on a background thread (the
     * call blocks), so this device gets no more pushes for the signed-out user.
     */
    public static void deleteInstanceIdAndClear(Context context) {
        UserPreferences.getInstance(context).setDeviceFcmToken("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Log.e(TAG, "deleteInstanceId: " + e.getMessage());
                }
            }
        }).start();
    }
}
