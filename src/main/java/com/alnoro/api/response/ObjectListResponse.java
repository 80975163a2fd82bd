package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// A generic response that defines 'status' and 'message', with 'data' an array
public class ObjectListResponse {
	@SerializedName("data")
	@Expose
	private List<Object> data = null;
	/**
	 * The empty-string defaults apply only when the key is omitted. An explicit JSON null still
	 * sets the field to null.
	 */
	@SerializedName("status")
	@Expose
	private String status = "";
	@SerializedName("message")
	@Expose
	private String message = "";

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
