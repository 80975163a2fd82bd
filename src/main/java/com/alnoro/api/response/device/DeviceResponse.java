package com.alnoro.api.response.device;

import com.alnoro.api.response.DeviceInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of users-registered-devices: the user's registered devices under data.devices, each a
 * saved-MAC entry (api.response.DeviceInfo), not a catalogue entry.
 */
public class DeviceResponse {
	@SerializedName("data")
	@Expose
	private DeviceData data;

	public DeviceData getData() {
		return data;
	}

	public class DeviceData {
		@SerializedName("devices")
		@Expose
		private List<DeviceInfo> devices;

		public List<DeviceInfo> getDevices() {
			return devices;
		}
	}
}
