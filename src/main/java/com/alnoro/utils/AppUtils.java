package com.alnoro.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alnoro.R;
import com.alnoro.listener.DialogButtonListener;

import java.util.List;

public class AppUtils {

    /**
     * Digits with at most one decimal point, such as "126", "5.5" or ".5". Null, empty, signed or
     * exponent text is rejected, so a true result always parses with Float.parseFloat.
     */
    public static boolean isDecimalNumber(String value) {
        return value != null && value.matches("\\d*\\.?\\d+");
    }

    /**
     * Non-empty and made only of digits, so a true result parses with Integer.parseInt as long as
     * it fits.
     */
    public static boolean isDigitsOnly(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a dialog with the given positive button and a cancel button. The listener hears 1 for
     * the positive button and -1 for cancel; the dialog closes either way.
     */
    public static AlertDialog showTwoButtonDialog(Context context, String title, String message, String positive,
                                                  final DialogButtonListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onButtonClick(dialog, 1);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onButtonClick(dialog, -1);
                    }
                })
                .show();
    }

    /**
     * Hides the soft keyboard from the focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Opens the system location settings; the return arrives in onActivityResult with requestCode.
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The localized text for a glucose reading's meal label ("Pre Meal" or "Post Meal", as
     * ModelBloodGlucoseData.getMealLabel gives it); any other label is returned as it is.
     */
    public static String getMealTimingLabel(Context context, String mealLabel) {
        if ("Pre Meal".equalsIgnoreCase(mealLabel)) {
            return context.getString(R.string.pre_meal);
        } else if ("Post Meal".equalsIgnoreCase(mealLabel)) {
            return context.getString(R.string.post_meal);
        }
        return mealLabel;
    }
}
