/*
 * Maps a payment reply whose outer status and message sit beside a nested data object holding the
 * payment ID and a second, payment-level status.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private PaymentData data;

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public PaymentData getData() {
		return data;
	}

	public class PaymentData {
		/**
		 * The JSON key is "paymentID" with a capital ID, and Gson matches key names by exact case.
		 */
		@SerializedName("paymentID")
		@Expose
		private String paymentId;
		@SerializedName("status")
		@Expose
		private String status;

		public String getPaymentId() {
			return paymentId;
		}

		public String getStatus() {
			return status;
		}
	}
}
