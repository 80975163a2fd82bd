package com.alnoro.api.response.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of doctors-patient-list. users is null when the reply has no data key.
 */
public class DoctorSideUserListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<DoctorSideUser> users;

	public String getStatus() {
		return status;
	}

	public ArrayList<DoctorSideUser> getUsers() {
		return users;
	}
}
