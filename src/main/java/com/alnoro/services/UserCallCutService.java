/*
 * An IntentService started by the alarm from AppKillServiceUserCallCut after the app is removed
 * during a user's call. It sends a consultant call-rejection request built from the stored profile
 * id and consultant id. On status "1" it stops both itself and the service that scheduled it. The
 * scheduling service comes from a static field set by getStartIntent.
 */
package com.alnoro.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ConsultantLinkRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

// Service that cuts the user's call after the app is killed
public class UserCallCutService extends IntentService {

    private static final String TAG = UserCallCutService.class.getSimpleName();

    /**
     * None of these three fields are read or written in the methods shown here.
     */
    private String startTime = "";
    private String callRate = "";
    private String dataShared = "";
    /**
     * Set by getStartIntent and static, so the instance created for the alarm can stop the service
     * that scheduled it.
     */
    private static AppKillServiceUserCallCut appKillServiceUserCallCut;

    public UserCallCutService() {
        super("");
    }

    public static Intent getStartIntent(Context context) {
        // The cast throws ClassCastException for any context other than an
        // AppKillServiceUserCallCut.
        appKillServiceUserCallCut = (AppKillServiceUserCallCut) context;
        return new Intent(context, UserCallCutService.class);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void cutUserCall() {
        // With no network the method returns, and the foreground service is left running.
        if (!NetworkUtils.isNetworkAvailable(this))
            return;

        ObservableHelper.subscribe(RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .consultantCallRejection(buildConsultantLinkRequest()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                ApiResponse basicResponse = new Gson().fromJson(response, ApiResponse.class);
                // Only status "1" stops the two services; any other status or an error leaves them
                // running.
                if (basicResponse != null && basicResponse.getStatus().equals("1")) {
                    appKillServiceUserCallCut.stopSelf();
                    stopSelf();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    private ConsultantLinkRequest buildConsultantLinkRequest() {
        ConsultantLinkRequest request = new ConsultantLinkRequest();
        ConsultantLinkRequest.ConsultantLinkData data = new ConsultantLinkRequest().new ConsultantLinkData();
        // The user id comes from the profile id, while CallCutService sends the stored patient id
        // instead.
        data.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()));
        data.setConsultantId(UserPreferences.getInstance(this).getConsultantId());
        request.setData(data);
        return request;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The request only starts here; its callbacks run later, through ObservableHelper.
        try {
            // Any exception is printed and then ignored.
            cutUserCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
