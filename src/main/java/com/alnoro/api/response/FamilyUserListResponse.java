package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of list-user-family-detail. data is null when the reply has no data key.
 */
public class FamilyUserListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<FamilyUser> data;

	public String getStatus() {
		return status;
	}

	public ArrayList<FamilyUser> getData() {
		return data;
	}
}
