package com.alnoro.api.response;

import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.api.response.device.PttReading;
import com.alnoro.api.response.device.SpO2Reading;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of device/get-user-all-data: a patient's profile, questionnaire answers and readings,
 * as a doctor or consultant sees them.
 */
public class DoctorDataResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private DoctorDataData data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public DoctorDataData getData() {
		return data;
	}

	public static class DoctorDataData {

		@SerializedName("user_data")
		@Expose
		private UserData userData;
		@SerializedName("questions_data")
		@Expose
		private ArrayList<QuestionsDatum> questionsData;
		@SerializedName("reading_data")
		@Expose
		private ReadingData readingData;

		public UserData getUserData() {
			return userData;
		}

		public ArrayList<QuestionsDatum> getQuestionsData() {
			return questionsData;
		}

		public ReadingData getReadingData() {
			return readingData;
		}
	}

	/**
	 * dob is "dd-MMM-yyyy"; is_diabetics is "Y" or "N", as in FamilyUser.
	 */
	public static class UserData {

		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("profile_picture")
		@Expose
		private String profilePic;
		@SerializedName("gender")
		@Expose
		private String gender;
		@SerializedName("dob")
		@Expose
		private String birthDate;
		@SerializedName("height")
		@Expose
		private String height;
		@SerializedName("weight")
		@Expose
		private String weight;
		@SerializedName("waist")
		@Expose
		private String waist;
		@SerializedName("is_diabetics")
		@Expose
		private String diabetics;

		public String getName() {
			return name;
		}

		public String getProfilePic() {
			return profilePic;
		}

		public String getGender() {
			return gender;
		}

		public String getBirthDate() {
			return birthDate;
		}

		public String getHeight() {
			return height;
		}

		public String getWeight() {
			return weight;
		}

		public String getWaist() {
			return waist;
		}

		public String getDiabetics() {
			return diabetics;
		}
	}

	/**
	 * One question with the patient's answer; "0" is no answer.
	 */
	public static class QuestionsDatum {

		@SerializedName("question")
		@Expose
		private String question;
		@SerializedName("answer")
		@Expose
		private String answer;

		public String getQuestion() {
			return question;
		}

		public String getAnswer() {
			return answer;
		}
	}

	/**
	 * The readings per device model, keyed by the model's slug. The screens turn this object back
	 * into JSON and pick the reading type from each key's prefix, so the keys are the slugs themselves;
	 * a device without readings is left out (null).
	 */
	public static class ReadingData {

		@SerializedName("HL158HCBLE")
		@Expose
		private ArrayList<BloodPressureReading> readingsHl158hcble;
		@SerializedName("HL568HCBLE")
		@Expose
		private ArrayList<BloodGlucoseReading> readingsHl568hcble;
		@SerializedName("1144B")
		@Expose
		private ArrayList<BodyCompositionReading> readings1144B;
		@SerializedName("CheckmeECG")
		@Expose
		private ArrayList<DeviceDataEcgResponse> readingsEcg;
		@SerializedName("CheckmeSPO2")
		@Expose
		private ArrayList<SpO2Reading> readingsSpo2;
		@SerializedName("CheckmeTEMP")
		@Expose
		private ArrayList<PttReading> readingsTemp;

		public ArrayList<BloodPressureReading> getReadingsHl158hcble() {
			return readingsHl158hcble;
		}

		public ArrayList<BloodGlucoseReading> getReadingsHl568hcble() {
			return readingsHl568hcble;
		}

		public ArrayList<BodyCompositionReading> getReadings1144B() {
			return readings1144B;
		}

		public ArrayList<DeviceDataEcgResponse> getReadingsEcg() {
			return readingsEcg;
		}

		public ArrayList<SpO2Reading> getReadingsSpo2() {
			return readingsSpo2;
		}

		public ArrayList<PttReading> getReadingsTemp() {
			return readingsTemp;
		}
	}
}
