package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of doctor-list-near-me and users-doctor-list. data is null when the reply has no data
 * key.
 */
public class DoctorListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<Doctor> data;

	public String getStatus() {
		return status;
	}

	public ArrayList<Doctor> getData() {
		return data;
	}
}
