/*
 * An IntentService started by the alarm from AppKillService when the app is removed during a video
 * call. It first sends a reject-call request that records whether the consultant or the user ended
 * the call. If that succeeds and the stored user type is 3, it sends a rate request that prices
 * the call from the stored start time and per-minute rate. It then saves the new wallet balance
 * and stops both services. The AppKillService instance comes from a static field set by
 * getStartIntent, so that method must run with an AppKillService context first.
 */
package com.alnoro.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.AppointmentRequest;
import com.alnoro.api.request.ConsultantRejectRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.WalletResponse2;
import com.alnoro.api.service.MainApi;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;

// Service for cutting call automatically
public class CallCutService extends IntentService {

    private static final String TAG = CallCutService.class.getSimpleName();

    /**
     * These three fields are filled from UserPreferences by buildAppointmentRequest just before
     * each rate request.
     */
    private String startTime = "";
    private String callRate = "";
    private String dataShared = "";
    /**
     * Set by getStartIntent and static, so the instance the system creates for the alarm can reach
     * the service that scheduled it.
     */
    private static AppKillService appKillService;

    public CallCutService() {
        super("");
    }

    public static Intent getStartIntent(Context context) {
        Log.e("Dev", "Context: " + context);
        // The cast throws ClassCastException when the context is anything other than an
        // AppKillService.
        appKillService = (AppKillService) context;
        return new Intent(context, CallCutService.class);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void checkAndCutCall() {
        // Calling Video Cut call API
        if (!NetworkUtils.isNetworkAvailable(this))
            return;

        ConsultantRejectRequest consultantRejectRequest = new ConsultantRejectRequest();
        // The inner data class needs an enclosing ConsultantRejectRequest instance; a separate one
        // is made for that, and only the data is attached to the request.
        ConsultantRejectRequest.ConsultantRejectData consultantRejectData = new ConsultantRejectRequest().new ConsultantRejectData();

        consultantRejectData.setUserId(UserPreferences.getInstance(this).getPatientId());
        consultantRejectData.setConsultantId(UserPreferences.getInstance(this).getConsultantId());
        // User type 2 marks the rejection as coming from the consultant; every other type reports
        // it as the user.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2) {
            consultantRejectData.setRejectedBy("consultant");
        } else {
            consultantRejectData.setRejectedBy("user");
        }

        consultantRejectRequest.setData(consultantRejectData);

        ObservableHelper.subscribe(RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .rejectCall(consultantRejectRequest), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                ApiResponse basicResponse = new Gson().fromJson(response, ApiResponse.class);
                if (basicResponse != null) {
                    // Only status "1" counts as success. Only user type 3 then goes on to rate the
                    // call, which is the only path that stops the services here.
                    if (basicResponse.getStatus().equals("1")) {
                        Log.e(TAG, "Video Call Cut");
                        if (UserPreferences.getInstance(CallCutService.this).getUserProfile().getUserType() == 3) {
                            rateCallAndStop();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    private void rateCallAndStop() {
        if (!NetworkUtils.isNetworkAvailable(this))
            return;
        ObservableHelper.subscribe(RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .rateCall(buildAppointmentRequest()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                WalletResponse2 walletResponse = new Gson().fromJson(response, WalletResponse2.class);
                // The balance is saved before either service is stopped. A status other than "1"
                // only logs the message.
                if (walletResponse != null && walletResponse.getStatus().equals("1")) {
                    UserPreferences.getInstance(CallCutService.this).setWalletBalance(String.valueOf(walletResponse.getData().getWalletBalance()));
                    appKillService.stopSelf();
                    stopSelf();
                } else {
                    Log.e(TAG, walletResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    private AppointmentRequest buildAppointmentRequest() {
        // The stored start time must use the yyyy-MM-dd HH:mm:ss pattern that getTimeDifference is
        // given, because the end time is formatted with that same pattern.
        startTime = UserPreferences.getInstance(this).getStartTime();
        dataShared = UserPreferences.getInstance(this).getDataShared();
        callRate = UserPreferences.getInstance(this).getCallRate();

        String formatedEndTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        long timeDiff = DateUtils.getTimeDifference("yyyy-MM-dd HH:mm:ss", startTime, formatedEndTime);
        String formatDuration = DateUtils.formatDuration(timeDiff);
        // The difference is divided as milliseconds: 150000 ms gives 2.5 minutes, which ceil
        // rounds up to 3, so any part of a minute is billed as a whole minute.
        float durationInMinute = timeDiff / (60 * 1000F);
        int durationinMinuteRoundedFigure = (int) Math.ceil(durationInMinute);

        AppointmentRequest request = new AppointmentRequest();
        AppointmentRequest.AppointmentData data = new AppointmentRequest().new AppointmentData();
        data.setAppType("1");
        data.setUserId(UserPreferences.getInstance(this).getPatientId());
        data.setConsultantId(UserPreferences.getInstance(this).getConsultantId());
        data.setDataShared(dataShared);
        data.setDuration(formatDuration);
        data.setStartTime(startTime);
        data.setEndTime(formatedEndTime);
        // The price is the rate times the whole minutes; a stored rate of "10" over 3 minutes
        // gives "30.0". A rate that is not a number makes parseDouble throw NumberFormatException.
        data.setPrice(String.valueOf(Double.parseDouble(callRate) * durationinMinuteRoundedFigure));
        request.setData(data);
        return request;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // checkAndCutCall only starts the request; the success and error callbacks run later,
        // through ObservableHelper.
        try {
            // Any exception is only printed.
            checkAndCutCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
