package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The currency of a price. The symbol arrives as a hex code point behind a two-character prefix,
 * e.g. "0x20AC" for the euro sign, the same form as CartListResponse.Currency's symbol; screens
 * drop the prefix and parse the rest in base 16.
 */
public class CurrencyInfo {

	@SerializedName("symbol")
	@Expose
	private String symbolCode;

	public String getSymbolCode() {
		return symbolCode;
	}
}
