/*
 * Maps the user profile reply: an envelope with status and message, and a data object with
 * personal details, health measurements, emergency contacts, location, currency and wallet
 * balance. Most values arrive as strings, including weight, height and the diabetic flag, so
 * callers convert them themselves; the wallet balance is the one numeric field. The envelope
 * strings start as empty strings, so a reply lacking them still yields a non-null status and
 * message.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileResponse {

	@SerializedName("data")
	@Expose
	private ProfileData data;
	@SerializedName("status")
	@Expose
	private String status = "";
	@SerializedName("message")
	@Expose
	private String message = "";

	public ProfileData getData() {
		return data;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	// Profile related data
	public class ProfileData {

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
		@SerializedName("profile_picture")
		@Expose
		private String profilePicture;
		/**
		 * Kept as the raw string from the reply; nothing here checks or converts its value.
		 */
		@SerializedName("is_diabetics")
		@Expose
		private String isDiabetics;
		/**
		 * Each element is an EmergencyContacts parsed from the "eme_contact_data" array; the list
		 * is null if the key is absent.
		 */
		@SerializedName("eme_contact_data")
		@Expose
		private ArrayList<EmergencyContacts> emeContactData;
		@SerializedName("country_code")
		@Expose
		private String countryCode;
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
		 * A primitive double, so a missing key leaves 0.0 rather than null, and a real zero
		 * balance and an absent one look the same.
		 */
		@SerializedName("wallet_balance")
		@Expose
		private double walletBalance;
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

		public String getProfilePicture() {
			return profilePicture;
		}

		public String getIsDiabetics() {
			return isDiabetics;
		}

		public ArrayList<EmergencyContacts> getEmeContactData() {
			return emeContactData;
		}

		public String getCountryCode() {
			return countryCode;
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

		public double getWalletBalance() {
			return walletBalance;
		}

		public String getSleepAnswers() {
			return sleepAnswers;
		}
	}
}
