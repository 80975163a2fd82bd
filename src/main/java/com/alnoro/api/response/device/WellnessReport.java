package com.alnoro.api.response.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of device/get-wellness-report: the score, a number in a string, and the advice
 * texts for the readings that need attention (empty or null when none).
 */
public class WellnessReport {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("wellness_score")
	@Expose
	private String wellnessScore;
	@SerializedName("blood_pressure")
	@Expose
	private String bloodPressure;
	@SerializedName("pre_high_blood")
	@Expose
	private String preHighBlood;
	@SerializedName("post_high_blood")
	@Expose
	private String postHighBlood;
	@SerializedName("bmi")
	@Expose
	private String bmi;

	public String getStatus() {
		return status;
	}

	public String getWellnessScore() {
		return wellnessScore;
	}

	public String getBloodPressure() {
		return bloodPressure;
	}

	public String getPreHighBlood() {
		return preHighBlood;
	}

	public String getPostHighBlood() {
		return postHighBlood;
	}

	public String getBmi() {
		return bmi;
	}
}
