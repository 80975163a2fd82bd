/*
 * A foreground service that stays running during a video call. When the user removes the app from
 * the recent list, it sets a one-shot alarm that starts CallCutService.
 * CallCutService.getStartIntent receives this service as its context and keeps it in a static
 * field, which later lets CallCutService stop this service after the call is rated.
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

public class AppKillService extends Service {

    private static final String TAG = AppKillService.class.getSimpleName();

    /**
     * Returns a plain explicit intent with no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, AppKillService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start Foreground Service In Oreo or Above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Oreo and later promote the service to the foreground; on older versions it runs
            // as an ordinary started service.
            buildForegroundNotification();
        }
    }

    private void buildForegroundNotification() {
        String appName = getString(R.string.app_name);
        // The REORDER_TO_FRONT flag brings an existing VideoCallActivity forward instead of
        // creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, com.alnoro.activity.VideoCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 0);
        Notification notification = null;
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "1")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText("Call Ongoing...")
                    .setTicker("Vitalink")
                    .setContentIntent(contentIntent);
        }
        // The builder is set only on Oreo and later, so on older versions this leaves the
        // notification null; onCreate calls this method only on Oreo and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && builder != null) {
            notification = builder.build();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channel id "1" as the builder, and the channel is created before
            // startForeground posts the notification on it.
            NotificationChannel notificationChannel = new NotificationChannel("1", appName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setDescription("Call Ongoing...");
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }

        // The same foreground id, 0x66, is used by AppKillServiceUserCallCut.
        startForeground(0x66, notification);
    }


    /**
     * Returns the default start mode from Service; the real work happens in onCreate and
     * onTaskRemoved.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Do Nothing - Just stay alive
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Schedule CallCutService when the app is removed from the recent list
        PendingIntent service = PendingIntent.getService(getApplicationContext(), 1001, CallCutService.getStartIntent(this), PendingIntent.FLAG_ONE_SHOT);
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
