package com.alnoro.fitbit.api;

import android.os.Handler;
import android.os.Looper;

import com.alnoro.network.OAuthService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FitbitApiFactory {

    /**
     * Creates Retrofit instance
     * {@link Retrofit#create(Class)} should be used to obtain service(api for example) instance.
     *
     * @param baseUrl endpoint URL
     */
    private static Retrofit createRetrofit(String baseUrl,boolean authenticated) {

        // Each call builds a new Retrofit with its own client, so nothing is shared or cached
        // between calls. Callbacks run on the main thread, as Retrofit's default on a device.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(FitbitClientFactory.createClient(authenticated))
                .build();
    }

    /**
     * Creates Retrofit instance
     * {@link Retrofit#create(Class)} should be used to obtain service(api for example) instance.
     *
     */
    private static Retrofit createFitbitRetrofit(String access_token,boolean authenticated) {

        return new Retrofit.Builder()
                .baseUrl(System.getProperty("alnoro.fitbit", "https://api.fitbit.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(FitbitClientFactory.createClient(authenticated,access_token))
                .build();
    }



    /**
     * Get Retrofit service OAuthService.
     *
     * @return api instance
     */
    public static OAuthService getApi() {
        // The base URL keeps its trailing slash because Retrofit rejects a base URL that does not
        // end in one. The system property alnoro.fitbit points it (and the sign-in page) at
        // another host.
        return createRetrofit(System.getProperty("alnoro.fitbit", "https://api.fitbit.com/"),true).create(OAuthService.class);
    }

    /**
     * Get Retrofit service OAuthService whose client uses the given token.
     *
     * @return api instance
     */
    public static OAuthService getApiWithToken(String token) {
        // Same host as getApi, but the client is built around the given token.
        return createFitbitRetrofit(token,true).create(OAuthService.class);
    }
}
