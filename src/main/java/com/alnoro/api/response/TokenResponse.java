package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of video.php: the access token for the video room.
 */
public class TokenResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("token")
	@Expose
	private String token;

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}
}
