/*
 * Groups runtime permissions into named sets and offers checks, requests, rationale queries and a
 * jump to the app's settings screen. Both request methods pass through getDeniedPermissions, so
 * only ungranted permissions are asked for, and nothing is requested when all are granted.
 */
package com.alnoro.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * Permission sets that callers hand together to the methods below.
     */
    public interface PermissionGroups {
        String [] CONTACTS = {Manifest.permission.READ_CONTACTS};
        String [] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        String [] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String [] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        String [] CAMERA_AUDIO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Stops at the first ungranted permission; an empty array counts as granted.
     */
    public static boolean hasPermissions(Context context, String [] permissions){
        boolean hasPermissions = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            for (String p : permissions){
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED){
                    hasPermissions = false;
                    break;
                }
            }
        }else {
            // Below Android 6.0, permissions are granted at install time, so no check is made.
            return hasPermissions;
        }
        return hasPermissions;
    }

    public static void requestPermissions(AppCompatActivity activity, String [] permissions, int requestCode){
        String[] deniedPermissions = getDeniedPermissions(activity, permissions);
        // Null means all are granted; then no request is made and no permission result callback
        // follows, so callers should not wait for one.
        if (deniedPermissions!= null){
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
        }
    }

    public static void requestFragmentPermissions(Fragment fragment, String [] permissions, int requestCode){
        String[] deniedPermissions = getDeniedPermissions(fragment.getContext(), permissions);
        if (deniedPermissions!= null){
            // Requesting through the fragment delivers the result to the fragment's own
            // onRequestPermissionsResult rather than the activity's.
            fragment.requestPermissions(deniedPermissions, requestCode);
        }
    }

    /**
     * Keeps input order and returns null instead of an empty array when nothing is missing; with
     * CAMERA granted and RECORD_AUDIO not, CAMERA_AUDIO gives just RECORD_AUDIO.
     */
    public static String[] getDeniedPermissions(Context context, String [] permissions){
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (String p : permissions){
            if (ContextCompat.checkSelfPermission(context,p) != PackageManager.PERMISSION_GRANTED){
                deniedPermissionList.add(p);
            }
        }

        if (deniedPermissionList.size() > 0){
            String [] deniedPermissionArray = new String[deniedPermissionList.size()];
            deniedPermissionList.toArray(deniedPermissionArray);
            return deniedPermissionArray;
        }else return null;
    }

    /**
     * True only if every permission wants a rationale; the first false answer ends the loop, and
     * an empty array gives true.
     */
    public static boolean shouldShowRationale(AppCompatActivity activity, String [] permissions){
        boolean shouldShow = true;
        for (String p: permissions){
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,p)){
                shouldShow = false;
                break;
            }
        }
        return shouldShow;
    }

    public static void openAppSettings(AppCompatActivity activity, int requestCode){
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.alnoro"));
        activity.startActivityForResult(intent,requestCode);
    }

}
