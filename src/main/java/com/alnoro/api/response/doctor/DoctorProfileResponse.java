package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of doctor-detail. The screens also pass the whole reply JSON to the edit screens,
 * which parse it again with this class.
 */
public class DoctorProfileResponse {

	@SerializedName("data")
	@Expose
	private DoctorProfile data;

	public DoctorProfile getData() {
		return data;
	}
}
