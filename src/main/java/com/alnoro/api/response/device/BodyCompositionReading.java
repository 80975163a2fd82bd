/*
 * Holds one body composition reading: bmi, bmiWeight, bone mass and water, muscle and fat
 * percentages, plus an id and a reading time, all as strings. Only the id and the four mass and
 * percentage fields default to "0"; bmi, bmiWeight and readingTime are null when their keys are
 * absent. The four mass and percentage fields are public as well as having getters.
 */
package com.alnoro.api.response.device;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyCompositionReading implements DeviceReading {

	@SerializedName("reading_id")
	@Expose
	private String readingId = "0";
	@SerializedName("bmi")
	@Expose
	private String bmi;

	@SerializedName("bone_mass")
	@Expose
	public String boneMass = "0";
	@SerializedName("water_per")
	@Expose
	public String waterPercent = "0";
	@SerializedName("muscle_per")
	@Expose
	public String musclePercent = "0";
	@SerializedName("fat_per")
	@Expose
	public String fatPercent = "0";

	@SerializedName("bmi_weight")
	@Expose
	private String bmiWeight;
	@SerializedName("reading_time")
	@Expose
	private String readingTime;

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String mBmi) {
		bmi = mBmi;
	}

	public String getBmiWeight() {
		return bmiWeight;
	}

	public void setBmiWeight(String mWeight) {
		this.bmiWeight = mWeight;
	}

	public String getReadingTime() {
		return readingTime;
	}

	public String getReadingId() {
		return readingId;
	}

	public String getBoneMass() {
		return boneMass;
	}

	public String getWaterPercent() {
		return waterPercent;
	}

	public String getMusclePercent() {
		return musclePercent;
	}

	public String getFatPercent() {
		return fatPercent;
	}

	@Override
	public long getTimestamp() {
		return DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", readingTime);
	}
}
