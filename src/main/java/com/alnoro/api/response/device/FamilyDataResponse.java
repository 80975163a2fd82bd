/*
 * Pairs a user id with the raw family_data JSON object, which is left unparsed for callers to read
 * key by key.
 */
package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class FamilyDataResponse {
	@SerializedName("user_id")
	@Expose
	private String userId;
	@SerializedName("family_data")
	@Expose
	private JsonObject familyData;

	public JsonObject getFamilyData() {
		return familyData;
	}

	public String getUserId() {
		return userId;
	}
}
