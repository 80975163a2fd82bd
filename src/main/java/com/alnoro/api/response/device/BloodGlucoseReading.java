/*
 * Holds one glucose reading: an id, high and low values, an indicator and a reading time, all kept
 * as strings that default to "0" when the reply omits them. The setters let callers overwrite the
 * three measured values, and getTimestamp converts the reading time to milliseconds so the reading
 * can be handled through the DeviceReading interface.
 */
package com.alnoro.api.response.device;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Blood glucose reading
public class BloodGlucoseReading implements DeviceReading {
	@SerializedName("reading_id")
	@Expose
	private String readingId = "0";

	@SerializedName("high_blood")
	@Expose
	private String highBlood = "0";
	@SerializedName("low_blood")
	@Expose
	private String lowBlood = "0";
	@SerializedName("indicator")
	@Expose
	private String indicator = "0";
	@SerializedName("reading_time")
	@Expose
	private String readingTime = "0";

	public String getHighBlood() {
		return highBlood;
	}

	public void setHighBlood(String mHigh) {
		highBlood = mHigh;
	}

	public String getLowBlood() {
		return lowBlood;
	}

	public void setLowBlood(String mLow) {
		lowBlood = mLow;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String mIndicator) {
		indicator = mIndicator;
	}

	public String getReadingTime() {
		return readingTime;
	}

	public String getReadingId() {
		return readingId;
	}

	@Override
	public long getTimestamp() {
		return DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", readingTime);
	}

	@Override
	public String toString() {
		// Prints the four measured fields and the time under the label DeviceDataBgmResponse;
		// readingId is not included.
		return "DeviceDataBgmResponse{" + "highBlood='" + highBlood + '\'' +
				", lowBlood='" + lowBlood + '\'' + ", indicator='" + indicator + '\'' + ", " +
				"readingTime='" + readingTime + '\'' + '}';
	}
}
