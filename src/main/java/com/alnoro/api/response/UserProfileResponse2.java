/*
 * Maps a profile reply with status, message and a data object holding personal details, health
 * measurements, location, currency and staff number. Its profile fields are a subset of those in
 * ProfileResponse's data, under the same JSON keys, without picture, emergency contacts, country
 * code or wallet balance. Unlike ProfileResponse, status and message have no defaults, so they are
 * null when the reply omits them.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse2 {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private UserProfile data;
	@SerializedName("message")
	@Expose
	private String message;

	public String getStatus() {
		return status;
	}

	public UserProfile getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public class UserProfile {
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("dob")
		@Expose
		private String dob;
		@SerializedName("mobile_number")
		@Expose
		private String mobileNumber;
		@SerializedName("weight")
		@Expose
		private String weight;
		@SerializedName("height")
		@Expose
		private String height;
		/**
		 * A string, not a boolean, so callers compare its text.
		 */
		@SerializedName("is_diabetics")
		@Expose
		private String isDiabetics;
		@SerializedName("gender")
		@Expose
		private String gender;
		@SerializedName("waist")
		@Expose
		private String waist;
		@SerializedName("branch_location")
		@Expose
		private String branchLocation;
		@SerializedName("city_name")
		@Expose
		private String cityName;
		@SerializedName("currency")
		@Expose
		private CurrencyInfo currency;
		@SerializedName("staff_unique_no")
		@Expose
		private String staffUniqueNo;
		/**
		 * Held as one raw string; any structure inside it is left for the caller to parse.
		 */
		@SerializedName("sleep_answers")
		@Expose
		private String sleepAnswers;

		public String getName() {
			return name;
		}

		public String getDob() {
			return dob;
		}

		public String getMobileNumber() {
			return mobileNumber;
		}

		public String getWeight() {
			return weight;
		}

		public String getHeight() {
			return height;
		}

		public String getIsDiabetics() {
			return isDiabetics;
		}

		public String getGender() {
			return gender;
		}

		public String getWaist() {
			return waist;
		}

		public String getBranchLocation() {
			return branchLocation;
		}

		public String getCityName() {
			return cityName;
		}

		public CurrencyInfo getCurrency() {
			return currency;
		}

		public String getStaffUniqueNo() {
			return staffUniqueNo;
		}

		public String getSleepAnswers() {
			return sleepAnswers;
		}
	}
}
