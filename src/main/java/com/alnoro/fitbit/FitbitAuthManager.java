/*
 * Runs the authorization-code sign-in. The constructor builds the authorize URL and prepares a
 * FitbitAuthDialog for it, and show() opens that dialog. When the dialog reports a code,
 * requestAccessToken exchanges it through FitbitApiFactory's OAuthService. It then saves the
 * returned access token to FitbitPreferences and passes the parsed FitbitToken to the callback.
 * Dialog errors, unsuccessful responses and network failures go to the callback's onError.
 */
package com.alnoro.fitbit;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alnoro.R;
import com.alnoro.api.response.fitbit.FitbitToken;
import com.alnoro.fitbit.api.FitbitApiFactory;
import com.alnoro.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FitbitAuthManager {
    /**
     * Static and read by FitbitAuthDialog when matching redirects; each new manager overwrites it
     * for every instance.
     */
    public static String redirectUri = "";
    private String clientId;
    private String clientSecret;
    private String authUrl;
    private Context context;
    private ProgressDialog progressDialog;
    private FitbitAuthCallback callback;
    private String accessToken;

    private FitbitPreferences preferences;
    private FitbitAuthDialog dialog;

    public FitbitAuthManager(Context context, String clientId,
                             String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context;
        this.preferences=new FitbitPreferences(context);
        accessToken=preferences.getAccessToken();
        FitbitAuthManager.redirectUri = redirectUri;

        // The alnoro.fitbit system property replaces the host and must end in "/", because
        // "oauth2/authorize" is appended directly; the scope list is fixed.
        authUrl = System.getProperty("alnoro.fitbit", "https://www.fitbit.com/") + "oauth2/authorize?client_id=" +
                clientId + "&redirect_uri=" + redirectUri + "&response_type=code&scope=activity%20sleep%20settings%20nutrition%20social%20heartrate%20profile%20weight%20location";
        // authListener is already set here, because field initialisers run before the constructor
        // body; the dialog is not shown until show().
        dialog = new FitbitAuthDialog(context, authUrl,authListener);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    FitbitAuthDialog.FitbitDialogCallback authListener=new FitbitAuthDialog.FitbitDialogCallback() {
        @Override
        public void onCodeReceived(String code) {
            requestAccessToken(code);
        }

        @Override
        public void onError(String error) {
            // The dialog's own error text is replaced by a fixed message.
            if (callback != null)
                callback.onError("Authorization failed");
        }
    };


    private void requestAccessToken(String token) {
        // Without a context or a network the code is dropped silently: no callback fires and no
        // progress dialog appears.
        if (context == null)
            return;
        if(!NetworkUtils.isNetworkAvailable(context))
            return;

        progressDialog.setMessage(context.getResources()
                .getString(R.string.getting_access_token));
        progressDialog.show();
        Log.d("FitbitAPI","token received");




        FitbitApiFactory.getApi().requestToken(clientId,"authorization_code",redirectUri.split("#")[0],token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed on both the response and the failure path, as the dialog is not
                // cancelable by the user.
                progressDialog.dismiss();
                if(response.isSuccessful()) {
                    Log.d("FitbitAPI", "response received");
                    // Gson maps the JSON body onto FitbitToken; only its access token is stored,
                    // and id, username and photo are written as null.
                    FitbitToken fitbitToken = new Gson()
                            .fromJson(response.body(), FitbitToken.class);
                    preferences.saveCredentials(fitbitToken.getAccessToken(), null, null, null);
                    if (callback != null)
                        callback.onSuccess(fitbitToken);
                    Log.d("FitbitAPI", "Got access token");
                    Log.d("FitbitAPI", "Got refresh token");
                }else {
                    if (callback != null)
                        callback.onError("Authorization failed");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                if (callback != null)
                    callback.onError("Api call fail");
            }
        });
    }


    /**
     * Must be set before a result arrives; while it is null, successes and errors are dropped.
     */
    public void setCallback(FitbitAuthCallback fitbitAuthcallback) {
        this.callback = fitbitAuthcallback;
    }

    public void show() {
        dialog.show();
    }

    public interface FitbitAuthCallback {
        void onSuccess(FitbitToken token);

        void onError(String error);
    }

}
