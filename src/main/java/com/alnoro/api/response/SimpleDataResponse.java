package com.alnoro.api.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A status, a message and data of any shape; callers only check that data is there.
 */
public class SimpleDataResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private JsonElement data;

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
