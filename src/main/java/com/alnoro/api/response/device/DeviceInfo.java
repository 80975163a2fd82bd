/*
 * Describes one device entry from a device list reply: numeric id, slug, model number, name,
 * creation and update times, and status.
 */
package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
	@SerializedName("id")
	@Expose
	private Integer deviceId;
	@SerializedName("device_slug")
	@Expose
	private String deviceSlug = "";
	@SerializedName("model_no")
	@Expose
	private String modelNo = "";
	@SerializedName("device_name")
	@Expose
	private String deviceName = "";
	@SerializedName("created_at")
	@Expose
	private String createdAt = "";
	@SerializedName("updated_at")
	@Expose
	private String updatedAt = "";
	@SerializedName("status")
	@Expose
	private String status = "";

	public Integer getDeviceId() {
		return deviceId;
	}

	public String getDeviceSlug() {
		return deviceSlug;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
