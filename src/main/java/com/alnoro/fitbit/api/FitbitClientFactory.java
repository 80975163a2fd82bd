package com.alnoro.fitbit.api;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP clients for the Fitbit Web API. The token call authenticates the app with HTTP Basic
 * (client id and secret, as Fitbit's authorization code grant asks); data calls carry the user's
 * access token as a Bearer token. The id must be the one FitbitAuthManager sends with the code.
 */
public class FitbitClientFactory {

    private static final String CLIENT_ID = "YOUR_FITBIT_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_FITBIT_CLIENT_SECRET";

    /**
     * For the token call: Basic client credentials when authenticated, no header otherwise.
     */
    public static OkHttpClient createClient(boolean authenticated) {
        return build(authenticated ? Credentials.basic(CLIENT_ID, CLIENT_SECRET) : null);
    }

    /**
     * For data calls: the access token as a Bearer token when authenticated, no header otherwise.
     */
    public static OkHttpClient createClient(boolean authenticated, String accessToken) {
        return build(authenticated ? "Bearer " + accessToken : null);
    }

    private static OkHttpClient build(final String authorization) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (authorization != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", authorization)
                            .build();
                    return chain.proceed(request);
                }
            });
        }
        return builder.build();
    }
}
