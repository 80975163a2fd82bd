package com.alnoro.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.R;
import com.alnoro.activity.PayLoadActivity;
import com.alnoro.event.CallReceiveEvent;
import com.alnoro.event.ConsultantCallReadyEvent;
import com.alnoro.event.EventFlag;
import com.alnoro.event.EventLabel;
import com.alnoro.event.EventMarkerTwo;
import com.alnoro.utils.UserPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives pushes while the app runs. The payload's "data" JSON (type, user_id, consultant_id,
 * message, call_id ...) is kept as the last notification, which the call screens read, and shown
 * as a notification that opens PayLoadActivity with the same "data" extra; PayLoadActivity routes
 * it by type. The open call screens hear it live through the event its type names. A new token
 * replaces the stored one.
 */
public class PushMessagingService extends FirebaseMessagingService {
    private static final String TAG = PushMessagingService.class.getSimpleName();
    private static final String CHANNEL_ID = "push";

    @Override
    public void onNewToken(String token) {
        UserPreferences.getInstance(this).setDeviceFcmToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String content = data.get("data");
        if (TextUtils.isEmpty(content) && !data.isEmpty()) {
            content = new JSONObject(data).toString();
        }
        String title = getString(R.string.app_name);
        String body = "";
        if (remoteMessage.getNotification() != null) {
            if (!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                title = remoteMessage.getNotification().getTitle();
            }
            body = remoteMessage.getNotification().getBody();
        }
        if (!TextUtils.isEmpty(content)) {
            UserPreferences.getInstance(this).setLastNotification(content);
            try {
                JSONObject object = new JSONObject(content);
                if (TextUtils.isEmpty(body)) {
                    body = object.optString("message");
                }
                postEvent(object);
            } catch (Throwable t) {
                Log.e(TAG, "Could not parse malformed JSON: \"" + content + "\"");
            }
        }
        showNotification(title, body, content);
    }

    /** The event the call screens subscribe to for the payload's type. */
    private static void postEvent(JSONObject data) {
        String type = data.optString("type"), message = data.optString("message");
        String name = data.optString("name"), profile = data.optString("profile");
        if (type.equalsIgnoreCase("user-call-to-consultant") || type.equalsIgnoreCase("send-userdata-to-consultant")) {
            EventBus.getDefault().post(new CallReceiveEvent(data.optString("user_id"), name, profile,
                    type.equalsIgnoreCase("send-userdata-to-consultant"), message));
        } else if (type.equalsIgnoreCase("consultant-call-ready-to-user") || type.equalsIgnoreCase("consultant-rejected-user-call")) {
            EventBus.getDefault().post(new ConsultantCallReadyEvent(type.equalsIgnoreCase("consultant-rejected-user-call"), message, name, profile));
        } else if (type.equalsIgnoreCase("user-rejected-consultant-call")) {
            EventBus.getDefault().post(new EventLabel(message));
        } else if (type.equalsIgnoreCase("call-rejected")) {
            EventBus.getDefault().post(new EventFlag(true));
        } else if (type.equalsIgnoreCase("call-ended")) {
            EventBus.getDefault().post(new EventMarkerTwo());
        }
    }

    private void showNotification(String title, String body, String content) {
        Intent intent = new Intent(this, PayLoadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (content != null) {
            intent.putExtra("data", content);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.medcheck_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
