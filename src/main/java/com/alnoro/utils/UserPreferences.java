/*
 * Stores the signed-in user's session data under fixed keys in AppPreferences: the profile and a
 * Fitbit token as Gson JSON, and other values as strings and booleans. Every instance reads and
 * writes the same shared store, so a value set through one instance is seen by all. Profile
 * helpers read the JSON, change the object and write the whole profile back, and an empty stored
 * string stands for no value.
 */
package com.alnoro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.api.response.fitbit.FitbitToken;
import com.alnoro.api.response.DeviceInfo;
import com.alnoro.api.response.ProfileResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.response.UserProfileResponse2;
import com.alnoro.app.AppSession;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserPreferences {
    private static final String TAG = "v";
    private AppPreferences prefs;

    private UserPreferences(Context context) {
        prefs = AppPreferences.getInstance(context);
    }

    /**
     * A new wrapper on each call is cheap because the storage comes from the AppPreferences
     * singleton.
     */
    public static UserPreferences getInstance(Context context) {
        return new UserPreferences(context);
    }

    public void saveUserProfile(UserProfileResponse.UserProfile profile) {
        // Gson serialises the whole profile into one string stored under UserPreference.
        String userJson = new Gson().toJson(profile);
        setUserPreference(userJson);
    }

    public UserProfileResponse.UserProfile getUserProfile() {

        String data = prefs.getString("UserPreference", "");
        // An empty string, which clearSession writes, reads back as no profile.
        if (!TextUtils.isEmpty(data)) {
            return new Gson().fromJson(data, UserProfileResponse.UserProfile.class);
        }
        return null;
    }

    public void setUserPreference(String userPreference) {
        prefs.putString("UserPreference", userPreference);
    }

    public boolean isLoggedIn() {
        // Logged-in state depends only on whether profile JSON is stored, and each call parses it
        // again.
        return getUserProfile() != null;
    }

    public String getDeviceFcmToken() {
        return prefs.getString("device_fcm_token", "");
    }

    public void setDeviceFcmToken(String deviceFcmToken) {
        prefs.putString("device_fcm_token", deviceFcmToken);
    }

    public String getLastNotification() {
        return prefs.getString("last_notification", "");
    }

    public void setLastNotification(String lastNotification) {
        prefs.putString("last_notification", lastNotification);
    }

    /**
     * Defaults to false when never written, so a fresh install reads false until something sets
     * it.
     */
    public boolean isFirstTimeOpen() {
        return prefs.getBoolean("is_open_first_time", false);
    }

    /**
     * clearSession sets this to true, so after logout it reads as true.
     */
    public void setFirstTimeOpen(boolean only) {
        prefs.putBoolean("is_open_first_time", only);
    }

    public boolean isAppKilled() {
        return prefs.getBoolean("is_app_killed", false);
    }

    public void setAppKilled(boolean name) {
        prefs.putBoolean("is_app_killed", name);
    }

    public boolean isCallCancelledPreviously() {
        return prefs.getBoolean("is_call_cancelled_previously", false);
    }

    public void setCallCancelledPreviously(boolean name) {
        prefs.putBoolean("is_call_cancelled_previously", name);
    }

    /**
     * Each setter commits on its own, so this is a run of separate synchronous writes rather than
     * one atomic change. Most keys are set to empty strings rather than removed; afterwards,
     * first-time-open reads true and the language reads "en".
     */
    public void clearSession() {
        setUserPreference("");
        setDeviceFcmToken("");
        clearCachedClass();
        setUserAddress("");
        setWalletBalance("");
        setPatientId("");
        setConsultantId("");
        setCallRate("");
        setDataShared("");
        setStartTime("");
        setSleepAnswers("");
        setLastNotification("");
        setFirstTimeOpen(true);
        setAppKilled(false);
        setCallCancelledPreviously(false);
        // Stores the JSON of a default FitbitToken, so getAccessTokenResponse then returns that
        // object rather than null.
        saveAccessTokenResponse(new FitbitToken());
        setLanguage("en");
    }

    public void setUserAddress(String address) {
        prefs.putString("user_address", address);
    }

    public String getUserAddress() {
        return prefs.getString("user_address", "");
    }

    public void setPatientId(String patientId) {
        prefs.putString("PATIENT_ID", patientId);
    }

    public String getPatientId() {
        return prefs.getString("PATIENT_ID", "");
    }

    public void setConsultantId(String consultantId) {
        prefs.putString("CONSULTANT_ID", consultantId);
    }

    public String getConsultantId() {
        return prefs.getString("CONSULTANT_ID", "");
    }

    private void clearCachedClass() {
        // The AppSession class name is used as the key, and this entry is removed rather than
        // blanked.
        prefs.remove(AppSession.class.getName());
    }

    public String getWalletBalance() {
        // An empty stored balance reads as "0.00".
        return TextUtils.isEmpty(prefs.getString("WALLET_BALANCE", "")) ? "0.00" : prefs.getString("WALLET_BALANCE", "");
    }

    public String getSleepAnswers() {
        // Defaults to "0" when the key was never written.
        return prefs.getString("SLEEP_ANSWERES", "0");
    }

    public void setWalletBalance(String amount) {
        prefs.putString("WALLET_BALANCE", amount);
    }

    public void setSleepAnswers(String answers) {
        prefs.putString("SLEEP_ANSWERES", answers);
    }

    public String getStartTime() {
        return prefs.getString("START_TIME", "");
    }

    public void setStartTime(String time) {
        prefs.putString("START_TIME", time);
    }

    public String getDataShared() {
        return prefs.getString("DATA_SHARED", "");
    }

    public void setDataShared(String time) {
        prefs.putString("DATA_SHARED", time);
    }

    public String getCallRate() {
        return prefs.getString("CALL_RATE", "");
    }

    public void setCallRate(String amount) {
        prefs.putString("CALL_RATE", amount);
    }


    public void saveAccessTokenResponse(FitbitToken response) {
        // The token is kept as its whole Gson JSON under accessTokenResponse.
        String tokenJson = new Gson().toJson(response);
        setAccessTokenJson(tokenJson);
    }

    public void setAccessTokenJson(String accessTokenJson) {
        prefs.putString("accessTokenResponse", accessTokenJson);
    }

    public FitbitToken getAccessTokenResponse() {
        String data = prefs.getString("accessTokenResponse", "");
        if (!TextUtils.isEmpty(data)) {
            // Any non-empty JSON, including that of an empty token, yields an object.
            return new Gson().fromJson(data, FitbitToken.class);
        }
        return null;
    }

    public String getLanguage() {
        // Returns null until a language is first set; after clearSession it returns "en".
        return prefs.getString("langauge", null);
    }

    public void setLanguage(String name) {
        prefs.putString("langauge", name);
    }

    /**
     * Does nothing without a stored profile; only the listed fields are copied, so the id, user
     * type and device list are kept.
     */
    public void updateProfile(UserProfileResponse2.UserProfile profile) {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        if (userProfile != null) {
            userProfile.setName(profile.getName());
            userProfile.setDob(profile.getDob());
            userProfile.setMobileNumber(profile.getMobileNumber());
            userProfile.setDiabetics(profile.getIsDiabetics());
            userProfile.setGender(profile.getGender());
            userProfile.setWaist(profile.getWaist());
            userProfile.setHeight(profile.getHeight());
            userProfile.setWeight(profile.getWeight());
            userProfile.setBranchLocation(profile.getBranchLocation());
            userProfile.setCityName(profile.getCityName());
            userProfile.setSleepAnswers(profile.getSleepAnswers());
            userProfile.setStaffUniqueNo(profile.getStaffUniqueNo());
            userProfile.setCurrency(profile.getCurrency());
            saveUserProfile(userProfile);
        }
    }

    public void updateProfile(ProfileResponse.ProfileData profile) {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        if (userProfile != null) {
            userProfile.setName(profile.getName());
            userProfile.setDob(profile.getDob());
            userProfile.setMobileNumber(profile.getMobileNumber());
            userProfile.setDiabetics(profile.getIsDiabetics());
            userProfile.setGender(profile.getGender());
            userProfile.setWaist(profile.getWaist());
            userProfile.setHeight(profile.getHeight());
            userProfile.setWeight(profile.getWeight());
            // This overload keeps the stored sleep answers in the profile and writes the new value
            // only to the separate sleep-answers key.
            userProfile.setSleepAnswers(getUserProfile().getSleepAnswers());
            setSleepAnswers(profile.getSleepAnswers());
            userProfile.setBranchLocation(profile.getBranchLocation());
            userProfile.setCityName(profile.getCityName());
            userProfile.setStaffUniqueNo(profile.getStaffUniqueNo());
            userProfile.setCurrency(profile.getCurrency());
            saveUserProfile(userProfile);
        }
    }

    public int getUserId() {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        // 0 stands for no stored profile.
        return userProfile == null ? 0 : userProfile.getId();
    }

    public String getUserName() {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        return userProfile == null ? "" : userProfile.getName();
    }

    /**
     * A null device is logged and ignored; a stored profile is required, since its result is used
     * without a check.
     */
    public void addMacAddress(DeviceInfo address) {
        if (address == null) {
            Log.e(TAG, "addMacAddressList: Mac address is empty");
            return;
        }
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        // Duplicates are detected with DeviceInfo.equals, and the whole profile is saved even if
        // nothing was added.
        if (userProfile.getMacAddress() == null) {
            ArrayList<DeviceInfo> mac = new ArrayList<>();
            mac.add(address);
            userProfile.setMacAddress(mac);
        } else {
            if (!userProfile.getMacAddress().contains(address)) {
                userProfile.getMacAddress().add(address);
            }
        }
        saveUserProfile(userProfile);
    }

    public boolean removeMacAddress(DeviceInfo address) {

        UserProfileResponse.UserProfile userProfile = getUserProfile();
        if (userProfile.getMacAddress() == null) {
            return false;
        }
        // Removal also uses DeviceInfo.equals, and the profile is rewritten only when an entry was
        // removed.
        boolean isRemoved = userProfile.getMacAddress().remove(address);
        if (isRemoved) {
            saveUserProfile(userProfile);
        }
        return isRemoved;
    }

    public boolean hasMacAddress(String address) {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        if (userProfile.getMacAddress() == null) {
            return false;
        }

        // An empty query gives false even when devices are stored, but it is checked only after
        // the profile is read, so a stored profile is still needed.
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        boolean hasAddress = false;
        // Only the query is normalised, so "AA:BB:CC" becomes "aabbcc" and matches a stored
        // "AABBCC" but not a stored "AA:BB:CC".
        address = address.replace(" ", "");
        address = address.replace(":", "");
        address = address.toLowerCase();

        for (DeviceInfo macAddress : userProfile.getMacAddress()) {
            if (macAddress.getAddress().equalsIgnoreCase(address)) {
                hasAddress = true;
                break;
            }
        }

        return hasAddress;
    }

    public String getProfileNumber() {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        // Returns the user type as text, or "" when no profile is stored.
        return userProfile == null ? "" : String.valueOf(userProfile.getUserType());
    }

    public String getUserDob() {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        return userProfile == null ? "" : userProfile.getDob();
    }

    public int getProfileNumberInt() {
        UserProfileResponse.UserProfile userProfile = getUserProfile();
        // 0 when no profile is stored.
        return userProfile == null ? 0 : userProfile.getUserType();
    }
}
