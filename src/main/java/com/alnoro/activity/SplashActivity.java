/*
 * Startup screen that applies the stored language, resets two preference flags and reads the
 * installed version name. It then starts DeviceListUpdateService and asks the server whether that
 * version is still accepted, while a three-second timer runs. The version check is asynchronous
 * and only writes updateRequired, which the timer's finish reads. A reply arriving after three
 * seconds, a failed request or no network all leave it false, and the app moves on. When the timer
 * ends it shows a blocking update dialog, or opens the doctor home, the user home or the user
 * selection screen.
 */
package com.alnoro.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.AppVersionRequest;
import com.alnoro.api.response.device.DeviceListResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.fcm.PushTokenHelper;
import com.alnoro.services.DeviceListUpdateService;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private String appVersion;
    /**
     * Set only by the version-check callback; false until a reply marks the version as outdated.
     */
    private boolean updateRequired;
    private Dialog updateDialog;
    /**
     * Kept so onDestroy can cancel the pending navigation.
     */
    private CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The locale changes only when a language is stored; with none, the system locale is left
        // as it is.
        if (UserPreferences.getInstance(this).getLanguage() != null) {
            // The default locale takes the stored tag as is, while the resource configuration
            // below maps it to a fixed set. For example, a stored "fr" makes French the default
            // locale, but resources fall back to English.
            Locale locale = Locale.forLanguageTag(UserPreferences.getInstance(this).getLanguage());
            Locale.setDefault(locale);

            Configuration config = new Configuration();

            if (UserPreferences.getInstance(this).getLanguage().equalsIgnoreCase("en")) {
                config.locale = Locale.ENGLISH;
            } else if (UserPreferences.getInstance(this).getLanguage().equalsIgnoreCase("zh")) {

                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (UserPreferences.getInstance(this).getLanguage().equalsIgnoreCase("zh-TW")) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else if (UserPreferences.getInstance(this).getLanguage().equalsIgnoreCase("ja")) {
                config.locale = Locale.JAPANESE;
            } else if (UserPreferences.getInstance(this).getLanguage().equalsIgnoreCase("ms")) {
                // Locale has no constant for Malay, so the tag is parsed.
                config.locale = Locale.forLanguageTag(UserPreferences.getInstance(this).getLanguage());
            } else {
                config.locale = Locale.ENGLISH;
            }

            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }


        UserPreferences.getInstance(this).setAppKilled(false);
        UserPreferences.getInstance(this).setFirstTimeOpen(true);

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // If the lookup fails, appVersion stays null and that null is sent as the current
            // version.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            appVersion = info.versionName;
        }

        DeviceListUpdateService.start(this);


        checkAppVersion();

        startSplashTimer();
    }

    private void checkAppVersion() {
        // Without a network the check is skipped and updateRequired stays false.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.e(TAG, "Internet is Not Available, Failed to check app version");
            return;
        }
        AppVersionRequest.AppVersionRequestBuilder appVersionRequestBuilder = new AppVersionRequest.AppVersionRequestBuilder()
                .withDeviceType("2")
                .withCurrentVersion(appVersion);
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class).getAppVersion(appVersionRequestBuilder.build()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                DeviceListResponse appVersionResponse = new Gson().fromJson(jsonObject, DeviceListResponse.class);

                // Only a parsed reply with status "1" clears the flag; a null parse result or any
                // other status requires an update.
                if (appVersionResponse != null && appVersionResponse.getStatus().equals("1")) {
                    updateRequired = false;
                } else {
                    updateRequired = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    private void startSplashTimer() {

        // A push token is requested up front only for a logged-out user with no stored token.
        if (!UserPreferences.getInstance(this).isLoggedIn() && TextUtils.isEmpty(UserPreferences.getInstance(this).getDeviceFcmToken())) {
            PushTokenHelper.fetchToken();
        }

        // The interval equals the total, so onFinish fires once after 3000 ms; onTick is empty.
        splashTimer = new CountDownTimer(3000, 3000) {

            public void onTick(long l) {

            }

            public void onFinish() {
                showUpdateOrNavigate();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting another activity after this one is destroyed,
        // for example when the user leaves during the splash.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onDestroy();
    }

    private void showUpdateOrNavigate() {
        if (updateRequired) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.new_update_available));
            builder.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.alnoro"));
                    // CLEAR_TASK together with NEW_TASK clears the existing task before the store
                    // page opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // The dialog can't be cancelled, so the user must pick Update or Exit, and both finish
            // this activity.
            builder.setCancelable(false);
            updateDialog = builder.show();
        } else if (UserPreferences.getInstance(this).isLoggedIn()) {
            goToHome();
        } else {
            goToUserSelection();
        }
    }

    private void goToUserSelection() {
        Intent i = new Intent(SplashActivity.this, UserSelectionActivity.class);
        startActivity(i);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    private void goToHome() {
        // Profile number "2" is the same literal that UserSelectionActivity's doctor option passes
        // to LoginActivity; any other value opens the regular MainActivity.
        if (UserPreferences.getInstance(this).getProfileNumber().equals("2")) {
            startActivity(MainActivityDoctor.createIntent(this));
        } else {
            startActivity(MainActivity.getStartIntent(this));
        }

        finish();
    }
}
