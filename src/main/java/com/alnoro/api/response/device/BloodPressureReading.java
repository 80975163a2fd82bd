/*
 * Holds one reading with sys, dia, pulse and ihbIndicator values, a reading id and a reading time,
 * all kept as strings that default to "0" when the reply omits a key. Setters allow the four
 * measured values to be replaced, and getTimestamp turns the reading time into milliseconds for
 * the DeviceReading interface.
 */
package com.alnoro.api.response.device;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodPressureReading implements DeviceReading {
	@SerializedName("reading_id")
	@Expose
	private String readingId = "0";

	@SerializedName("sys")
	@Expose
	private String sys = "0";
	@SerializedName("dia")
	@Expose
	private String dia = "0";
	@SerializedName("pulse")
	@Expose
	private String pulse = "0";
	@SerializedName("ihb_indicator")
	@Expose
	private String ihbIndicator = "0";
	@SerializedName("reading_time")
	@Expose
	private String readingTime = "0";

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}

	public String getIhbIndicator() {
		return ihbIndicator;
	}

	public void setIhbIndicator(String ihbIndicator) {
		this.ihbIndicator = ihbIndicator;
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
		return "DeviceDataBpmResponse{" + "sys='" + sys + '\'' + ", dia='" + dia + '\'' +
				", " + "pulse='" + pulse + '\'' + ", ihbIndicator='" + ihbIndicator + '\'' + ", "
				+ "readingTime='" + readingTime + '\'' + '}';
	}
}
