package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A doctor's default alert range for one reading key ("sys", "dia", "pulse", "high_blood",
 * "bmi") of a device. Read from get-default-reading-for-doctor, edited in place and sent back in
 * default-reading-for-doctor's device_key_array, so every field is exposed both ways.
 */
public class DeviceKey {

	@SerializedName("device_key")
	@Expose
	private String deviceKey;
	@SerializedName("device_id")
	@Expose
	private String deviceId;
	@SerializedName("high_reading")
	@Expose
	private String highReading;
	@SerializedName("low_reading")
	@Expose
	private String lowReading;

	public String getDeviceKey() {
		return deviceKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHighReading() {
		return highReading;
	}

	public void setHighReading(String highReading) {
		this.highReading = highReading;
	}

	public String getLowReading() {
		return lowReading;
	}

	public void setLowReading(String lowReading) {
		this.lowReading = lowReading;
	}
}
