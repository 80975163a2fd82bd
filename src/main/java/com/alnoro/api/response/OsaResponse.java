/*
 * Holds the status, the message and the nested risk level of the sleep-answer reply as Gson parses
 * it. data is null when the reply has no data key, so check it before reading riskLevel.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of add-sleep-answers. risk_level: "0" normal, "1" attention, "2" critical.
 */
public class OsaResponse {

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

		@SerializedName("risk_level")
		@Expose
		private String riskLevel;

		public String getRiskLevel() {
			return riskLevel;
		}
	}
}
