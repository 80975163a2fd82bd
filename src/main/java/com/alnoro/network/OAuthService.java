package com.alnoro.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The Fitbit Web API calls (https://api.fitbit.com/).
 */
public interface OAuthService {

    /**
     * Trades an authorization code for an access token (OAuth 2.0 authorization code grant).
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<JsonObject> requestToken(@Field("client_id") String clientId,
                                  @Field("grant_type") String grantType,
                                  @Field("redirect_uri") String redirectUri,
                                  @Field("code") String code);

    /**
     * A resource path under the base URL, such as 1/user/-/activities/steps/date/{from}/{to}.json.
     */
    @GET
    Call<JsonObject> getActivitySteps(@Url String path);
}
