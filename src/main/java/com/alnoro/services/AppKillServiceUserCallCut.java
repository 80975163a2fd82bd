/*
 * A foreground service that stays running while a user's outgoing call is placed. When the app is
 * removed from the recent list, it records that the app was killed and sets a one-shot alarm that
 * starts UserCallCutService. UserCallCutService.getStartIntent keeps this service in a static
 * field, so it can stop this service once the server confirms the call was cut.
 */
package com.alnoro.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alnoro.R;
import com.alnoro.utils.UserPreferences;

public class AppKillServiceUserCallCut extends Service {

    private static final String TAG = AppKillServiceUserCallCut.class.getSimpleName();

    /**
     * Returns a plain explicit intent with no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, AppKillServiceUserCallCut.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start Foreground Service In Oreo or Above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Oreo and later run as a foreground service; older versions skip the
            // notification.
            buildForegroundNotification();
        }
    }

    private void buildForegroundNotification() {
        String appName = getString(R.string.app_name);
        // Tapping the notification opens MainActivity, unlike AppKillService, which reopens the
        // video call screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, com.alnoro.activity.MainActivity.class), 0);
        Notification notification = null;
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "1")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText("Calling...")
                    .setTicker("Vitalink")
                    .setContentIntent(contentIntent);
        }
        // The builder is null below Oreo, so the notification stays null there; onCreate calls
        // this method only on Oreo and later.
        if (builder != null) {
            notification = builder.build();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel uses the same id "1" as the builder and is created before
            // startForeground needs it.
            NotificationChannel notificationChannel = new NotificationChannel("1", appName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setDescription("Calling...");
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }

        // This id, 0x66, matches the one used in AppKillService.
        startForeground(0x66, notification);
    }


    /**
     * Keeps the default start mode; no work is done per start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Do Nothing - Just stay alive
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Cut Usercall when app is killed from Recentlist
        UserPreferences.getInstance(this).setAppKilled(true);
        // The app-killed flag is saved first, so it is already stored when the alarm starts
        // UserCallCutService. Request code 1001 and FLAG_ONE_SHOT mirror AppKillService.
        PendingIntent service = PendingIntent.getService(getApplicationContext(), 1001, UserCallCutService.getStartIntent(this), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager sender = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sender.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000L, service);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }
}
