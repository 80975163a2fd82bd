/*
 * Handles reminder broadcasts, where the reminder arrives as bytes in the DATA extra with the
 * action REMINDER. The bytes are rebuilt into a ModelReminder, which is checked against the local
 * reminder store and the current user before it is shown. When the app is in the foreground, the
 * message opens AlertDialogActivity. Otherwise it is posted as a high-priority notification that
 * opens MainActivity.
 */
package com.alnoro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.R;
import com.alnoro.activity.AlertDialogActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.database.ReminderDao;
import com.alnoro.model.ModelReminder;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.JsonHelper;
import com.alnoro.utils.UserPreferences;

import java.util.Date;
import java.util.Random;

/**
 * Receives reminder alarms and shows them as a dialog or a notification
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = MyAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        // A broadcast without the DATA extra is ignored before any decoding is tried.
        if (intent == null || !intent.hasExtra("DATA")) {
            return;
        }

        // Only the REMINDER action is handled; the empty check runs first, so equals is never
        // called on a null action.
        if (TextUtils.isEmpty(intent.getAction()) || !intent.getAction().equals("REMINDER"))
            return;

        byte[] result = intent.getByteArrayExtra("DATA");

        ModelReminder reminder = JsonHelper.fromBytes(result, ModelReminder.CREATOR);
        Log.e(TAG, "Reminder Receive " + new Date(reminder.getCreatedAt()) + " = " + reminder.getScheduleTime() + ":" + reminder.getTitle());
        String userId = String.valueOf(UserPreferences.getInstance(context).getUserId());
        // The stored user id is compared as text with the reminder's getRepeatRule value. The
        // reminder is dropped unless the two match and ReminderDao still reports the reminder as
        // enabled.
        if (!ReminderDao.create(context).isEnabled(reminder.getReminderId()) || !userId.equals(reminder.getRepeatRule()))
            return;
        // The foreground check chooses between a dialog and a notification, so a reminder never
        // shows both.
        if (AppUtils.isAppInForeground(context)) {
            // Show Dialog to screen
            context.startActivity(AlertDialogActivity.createIntent(context, context.getString(R.string.app_name), reminder.getMessage()));
        } else {
            showNotification(context, reminder.getMessage());
        }
    }

    /**
     * Builds a notification with the given message; tapping it opens MainActivity with the stored
     * profile number in the ROLE extra.
     */
    private void showNotification(Context context, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ROLE", UserPreferences.getInstance(context).getProfileNumber());
        // CLEAR_TOP reuses an existing MainActivity by finishing the activities above it, instead
        // of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT, so every notification can send this pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.medcheck_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(sound)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id gives each reminder its own notification instead of replacing the previous
        // one; two reminders clash only if their random ids are equal.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
}
