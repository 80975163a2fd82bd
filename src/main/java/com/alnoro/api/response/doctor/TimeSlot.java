package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One opening period of a day in a doctor's hours, times as "hh:mm a" (e.g. "09:00 AM").
 */
public class TimeSlot {

	@SerializedName("open_time")
	@Expose
	private String openTime;
	@SerializedName("close_time")
	@Expose
	private String closeTime;

	public String getOpenTime() {
		return openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	/**
	 * The period as shown in the opening hours list, e.g. "09:00 AM - 01:00 PM".
	 */
	@Override
	public String toString() {
		return openTime + " - " + closeTime;
	}
}
