/*
 * Maps a wallet reply whose data object carries only the balance.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse2 {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private WalletData data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public WalletData getData() {
		return data;
	}

	public class WalletData {
		@SerializedName("wallet_balance")
		@Expose
		private Double walletBalance;

		public Double getWalletBalance() {
			return walletBalance;
		}
	}
}
