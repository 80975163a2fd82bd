/*
 * Gson target for the reply to an availability change: status and message at the top level, the
 * new state nested in data, which is null when the reply has no data key. There are no setters;
 * Gson fills the private fields.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of change-consultant-availibility-status. availability is "1" when online.
 */
public class AvailabilityResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		@SerializedName("availability")
		@Expose
		private String availability;

		public String getAvailability() {
			return availability;
		}
	}
}
