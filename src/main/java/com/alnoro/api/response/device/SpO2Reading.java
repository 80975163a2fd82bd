/*
 * Holds one reading with spo2Value, pr, pi and spo2Result strings, a reading time, and nullable
 * Integer reading and device ids. Setters exist for spo2Value, pr and pi but not for the result or
 * the time, and getTimestamp exposes the time through DeviceReading.
 */
package com.alnoro.api.response.device;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpO2Reading implements DeviceReading {
	@SerializedName("reading_id")
	@Expose
	private Integer readingId;
	@SerializedName("device_id")
	@Expose
	private Integer deviceId;
	@SerializedName("spo2_value")
	@Expose
	private String spo2Value;
	@SerializedName("pr")
	@Expose
	private String pr;
	@SerializedName("pi")
	@Expose
	private String pi;
	@SerializedName("spo2_result")
	@Expose
	private String spo2Result;
	@SerializedName("reading_time")
	@Expose
	private String readingTime;

	public Integer getReadingId() {
		return readingId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getSpo2Value() {
		return spo2Value;
	}

	public void setSpo2Value(String spo2Value) {
		this.spo2Value = spo2Value;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public String getSpo2Result() {
		return spo2Result;
	}

	public String getReadingTime() {
		return readingTime;
	}

	@Override
	public long getTimestamp() {
		return DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", readingTime);
	}
}
