package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of cities: a status, a message and a list of named items (id and name).
 */
public class MessageListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private List<NamedItem> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<NamedItem> getData() {
		return data;
	}

	public static class NamedItem {

		@SerializedName("id")
		@Expose
		private String id;
		@SerializedName("name")
		@Expose
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
