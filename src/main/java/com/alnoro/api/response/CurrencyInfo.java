package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The currency of a price. The symbol arrives as a hex code point behind a two-character prefix,
 * e.g. "0x20AC" for the euro sign, the same form as CartListResponse.Currency's symbol; screens
 * drop the prefix and parse the rest in base 16. Parcelable because the wellness products and
 * orders that carry it travel in intents and arguments.
 */
public class CurrencyInfo implements Parcelable {

	@SerializedName("symbol")
	@Expose
	private String symbolCode;

	public CurrencyInfo() {
	}

	protected CurrencyInfo(Parcel in) {
		symbolCode = in.readString();
	}

	public String getSymbolCode() {
		return symbolCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(symbolCode);
	}

	public static final Creator<CurrencyInfo> CREATOR = new Creator<CurrencyInfo>() {
		@Override
		public CurrencyInfo createFromParcel(Parcel source) {
			return new CurrencyInfo(source);
		}

		@Override
		public CurrencyInfo[] newArray(int size) {
			return new CurrencyInfo[size];
		}
	};
}
