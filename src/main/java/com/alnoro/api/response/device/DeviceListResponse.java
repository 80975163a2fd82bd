/*
 * Wraps a reply status and a list of DeviceInfo entries.
 */
package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResponse {
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private List<DeviceInfo> data = null;

	public String getStatus() {
		return status;
	}

	public List<DeviceInfo> getData() {
		return data;
	}
}
