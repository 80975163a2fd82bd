package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device registered to the user: its MAC (lower case, no separators, as register-mac-address
 * got it), the catalogue device id and its name. Not the catalogue entry
 * api.response.device.DeviceInfo. Two entries are equal when their addresses are, which is how
 * UserPreferences keeps the saved list free of repeats and removes an entry.
 */
public class DeviceInfo {

	@SerializedName("mac_address")
	@Expose
	private String address;
	@SerializedName("device_id")
	@Expose
	private String deviceId;
	@SerializedName("device_name")
	@Expose
	private String deviceName;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DeviceInfo that = (DeviceInfo) o;
		return address != null ? address.equals(that.address) : that.address == null;
	}

	@Override
	public int hashCode() {
		return address != null ? address.hashCode() : 0;
	}
}
