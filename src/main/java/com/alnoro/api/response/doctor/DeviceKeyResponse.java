/*
 * Gson fills this two-level wrapper from the reply JSON; the key list is reached with
 * getData().getData(), and either level is null when its data key is missing.
 */
package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of get-default-reading-for-doctor: the keys sit in data.data.
 */
public class DeviceKeyResponse {

	@SerializedName("data")
	@Expose
	private DeviceKeyData data;

	public DeviceKeyData getData() {
		return data;
	}

	public class DeviceKeyData {
		@SerializedName("data")
		@Expose
		private ArrayList<DeviceKey> data;

		public ArrayList<DeviceKey> getData() {
			return data;
		}
	}
}
