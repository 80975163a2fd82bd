package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.k;

/**
 * Like JsonObjectResponse, but data is typed k instead of n. data is null when absent.
 */
public class JsonElementResponse {
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private k data = null;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public k getData() {
		return data;
	}
}
