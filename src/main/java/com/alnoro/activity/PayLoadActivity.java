/*
 * Receives the intent from a tapped push notification, starts the screen that fits it, then closes
 * itself. handleIntent runs on first creation and again when an existing instance receives a new
 * intent. It reads a JSON string from the "data" extra, or a bare "type" extra when that is empty,
 * and picks a target activity by the type value. When the app is marked killed, there are no
 * extras, or no target is chosen, the splash screen is started instead. Each path that completes
 * starts one activity and then finishes.
 */
package com.alnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.event.EventMarkerThree;
import com.alnoro.event.EventMarkerSix;
import com.alnoro.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayLoadActivity extends AppCompatActivity {
    private static String TAG = PayLoadActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "PayLoadActivity called");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when this activity is reused for a later notification; the new intent is passed on
        // directly because getIntent() still returns the first one.
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent called");
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        Intent i = null;
        Bundle extras = intent.getExtras();
        // Extras are read only while the stored preference says the app has not been killed;
        // otherwise control goes straight to the splash screen.
        if (extras != null
                && !UserPreferences.getInstance(PayLoadActivity.this).isAppKilled()) {
            Log.d(TAG, "Notification Data : [" + extras + "]");
            String content = extras.getString("data");
            // Every field starts as an empty string, so keys missing from the payload reach the
            // target intents as "" rather than null.
            String userId = "", type = "", message = "", consultantId = "",
                    consultantRate = "", dataShared = "", time = "", callerName = "",
                    profile = "", callId = "";
            Log.e("Alex", "Data : " + content);
            // With no "data" JSON, the type comes from a top-level "type" extra and all other
            // fields stay empty; a missing extra leaves type null, which TextUtils.isEmpty treats
            // as empty.
            if (content == null || TextUtils.isEmpty(content)) {
                type = extras.getString("type");
            } else {
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("user_id")) {
                        userId = object.getString("user_id");
                    }
                    if (object.has("consultant_id")) {
                        consultantId = object.getString("consultant_id");
                    }
                    if (object.has("consultant_rate")) {
                        consultantRate = object.getString("consultant_rate");
                    }
                    if (object.has("data_shared")) {
                        dataShared = object.getString("data_shared");
                    }
                    if (object.has("time")) {
                        time = object.getString("time");
                    }
                    if (object.has("name")) {
                        callerName = object.getString("name");
                    }
                    if (object.has("profile")) {
                        profile = object.getString("profile");
                    }
                    // getString throws JSONException when "type" is absent; the catch then leaves
                    // type empty, and message and call_id, read after it, are never parsed. Fields
                    // read earlier keep their values.
                    type = object.getString("type");
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    if (object.has("call_id")) {
                        callId = object.getString("call_id");
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: \"" + content + "\"");
                }
            }
            // An empty type leaves i null, which ends in the splash fallback below.
            if (!TextUtils.isEmpty(type)) {
                extras.getString("gcm.notification.title");
                extras.getString("gcm.notification.body");
                // Matching ignores case, so "Note-To-User" selects the same branch as
                // "note-to-user".
                if (type.equalsIgnoreCase("send-userdata-to-consultant")) {
                    i = MainActivityDoctor.createCallIntent(PayLoadActivity.this, true, userId, callerName, profile);
                    // CLEAR_TOP brings an already running instance of the target forward and
                    // closes the activities above it; the note-to-user branch does not set this
                    // flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (type.equalsIgnoreCase("note-to-user")) {
                    i = new Intent(PayLoadActivity.this, MainActivity.class);
                    i.putExtra("EXTRA_CALL_ID", callId);
                } else if (type.equalsIgnoreCase("user-call-to-consultant")) {
                    i = MainActivityDoctor.createMessageIntent(PayLoadActivity.this, message, userId, time, callerName, profile);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (type.equalsIgnoreCase("consultant-call-ready-to-user")) {
                    i = MainActivity.getConsultantIntent(PayLoadActivity.this, consultantId, consultantRate, dataShared, callerName, profile);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // An unrecognised type is routed by the stored profile number: "2" goes to
                    // MainActivityDoctor, "3" to MainActivity, and any other value to splash.
                    if (UserPreferences.getInstance(this).getProfileNumber().equals("2")) {
                        i = new Intent(PayLoadActivity.this, MainActivityDoctor.class);
                        // The event is posted before the activity starts, so only subscribers that
                        // are already registered receive it.
                        EventBus.getDefault().post(new EventMarkerThree());
                        i.putExtra("ROLE", UserPreferences.getInstance(this).getProfileNumber());
                    } else if (UserPreferences.getInstance(this).getProfileNumber().equals("3")) {
                        i = new Intent(PayLoadActivity.this, MainActivity.class);
                        EventBus.getDefault().post(new EventMarkerSix());
                        i.putExtra("ROLE", UserPreferences.getInstance(this).getProfileNumber());
                    } else {
                        i = new Intent(PayLoadActivity.this, SplashActivity.class);
                    }
                }
            }
        } else {
            Log.d(TAG, "checkIntent() called with: intent = [ Null ]");
            i = new Intent(PayLoadActivity.this, SplashActivity.class);
        }

        // Finishing right after starting keeps this activity out of the back stack, so Back does
        // not return to it.
        if (i != null) {
            startActivity(i);
            finish();
        } else {
            // No notification type could be read: fall back to the splash screen
            startActivity(new Intent(PayLoadActivity.this, SplashActivity.class));
            finish();
        }
    }
}
