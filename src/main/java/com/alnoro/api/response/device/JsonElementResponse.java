package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

/**
 * Like JsonObjectResponse, but data is typed JsonElement instead of JsonObject. data is null when absent.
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
	private JsonElement data = null;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public JsonElement getData() {
		return data;
	}
}
