/*
 * Holds one reading with a ptt value, a measure mode, a reading time and nullable reading and
 * device ids; only pttValue has a setter.
 */
package com.alnoro.api.response.device;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PttReading implements DeviceReading {
	@SerializedName("reading_id")
	@Expose
	private Integer readingId;
	@SerializedName("device_id")
	@Expose
	private Integer deviceId;
	@SerializedName("ptt_value")
	@Expose
	private String pttValue;
	@SerializedName("measure_mode")
	@Expose
	private String measureMode;
	@SerializedName("reading_time")
	@Expose
	private String readingTime;

	public Integer getReadingId() {
		return readingId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getPttValue() {
		return pttValue;
	}

	public void setPttValue(String pttValue) {
		this.pttValue = pttValue;
	}

	public String getMeasureMode() {
		return measureMode;
	}

	public String getReadingTime() {
		return readingTime;
	}

	@Override
	public long getTimestamp() {
		return DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", readingTime);
	}
}
