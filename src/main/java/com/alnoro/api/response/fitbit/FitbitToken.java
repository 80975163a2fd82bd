/*
 * Holds the access token and refresh token parsed from a token reply; either is null when its key
 * is absent.
 */
package com.alnoro.api.response.fitbit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitbitToken {

	@SerializedName("access_token")
	@Expose
	private String accessToken;
	@SerializedName("refresh_token")
	@Expose
	private String refreshToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
