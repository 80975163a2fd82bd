/*
 * Maps the login reply onto a status, a message and the user's profile. Gson fills the profile by
 * key, and screens can then edit it through its setters. Most values, including numeric ones such
 * as height, are kept as strings. Only id and the role are primitive ints.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user's profile as the login reply carries it. UserPreferences keeps data as Gson
 * JSON, so every field here survives a save and a reload.
 */
public class UserProfileResponse {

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

	/**
	 * As in UserProfileResponse2, dob, weight, height and waist are strings and may be null.
	 */
	public static class UserProfile {
		/**
		 * As a primitive int, id is 0 when the key is missing.
		 */
		@SerializedName("id")
		@Expose
		private int id;
		/**
		 * The role: 2 for a doctor or consultant, 3 for a patient.
		 */
		@SerializedName("user_role_id")
		@Expose
		private int userType;
		/**
		 * "1" for a consultant (a role-2 user who takes video calls).
		 */
		@SerializedName("is_consultant")
		@Expose
		private String isConsultant;
		/**
		 * The setters below change only this in-memory object. Nothing in this class sends a
		 * change to the server or stores it.
		 */
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("email")
		@Expose
		private String email;
		@SerializedName("dob")
		@Expose
		private String dob;
		@SerializedName("mobile_number")
		@Expose
		private String mobileNumber;
		@SerializedName("gender")
		@Expose
		private String gender;
		@SerializedName("height")
		@Expose
		private String height;
		@SerializedName("weight")
		@Expose
		private String weight;
		@SerializedName("waist")
		@Expose
		private String waist;
		/**
		 * The setter for this field is named setDiabetics. Gson reads and writes the field itself
		 * by its key, so the setter's name does not affect the JSON.
		 */
		@SerializedName("is_diabetics")
		@Expose
		private String isDiabetics;
		@SerializedName("branch_location")
		@Expose
		private String branchLocation;
		@SerializedName("city_name")
		@Expose
		private String cityName;
		/**
		 * The sleep answers are held as one string, exactly as the reply sends them. They are not
		 * parsed into separate answers here.
		 */
		@SerializedName("sleep_answers")
		@Expose
		private String sleepAnswers;
		@SerializedName("staff_unique_no")
		@Expose
		private String staffUniqueNo;
		/**
		 * Gson fills this from the currency key. setCurrency can also replace it after parsing.
		 */
		@SerializedName("currency")
		@Expose
		private CurrencyInfo currency;
		/**
		 * The devices registered to the user; null until one is added.
		 */
		@SerializedName("mac_address")
		@Expose
		private ArrayList<DeviceInfo> macAddress;

		public int getId() {
			return id;
		}

		/**
		 * Returns the raw user_role_id value. A reply without that key gives 0, which matches
		 * neither the doctor value nor the patient value.
		 */
		public int getUserType() {
			return userType;
		}

		public String getIsConsultant() {
			return isConsultant;
		}

		public String getName() {
			return name;
		}

		/**
		 * Editing the name here changes only this object. The edit shows wherever this same
		 * instance is shared.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public String getEmail() {
			return email;
		}

		public String getDob() {
			return dob;
		}

		public void setDob(String dob) {
			this.dob = dob;
		}

		public String getMobileNumber() {
			return mobileNumber;
		}

		public void setMobileNumber(String mobileNumber) {
			this.mobileNumber = mobileNumber;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public String getWaist() {
			return waist;
		}

		public void setWaist(String waist) {
			this.waist = waist;
		}

		public String getIsDiabetics() {
			return isDiabetics;
		}

		/**
		 * Stores the value as given. No check limits it to any set of values.
		 */
		public void setDiabetics(String isDiabetics) {
			this.isDiabetics = isDiabetics;
		}

		public String getBranchLocation() {
			return branchLocation;
		}

		public void setBranchLocation(String branchLocation) {
			this.branchLocation = branchLocation;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getSleepAnswers() {
			return sleepAnswers;
		}

		public void setSleepAnswers(String sleepAnswers) {
			this.sleepAnswers = sleepAnswers;
		}

		public String getStaffUniqueNo() {
			return staffUniqueNo;
		}

		public void setStaffUniqueNo(String staffUniqueNo) {
			this.staffUniqueNo = staffUniqueNo;
		}

		public void setCurrency(CurrencyInfo currency) {
			this.currency = currency;
		}

		/**
		 * Returns the live list, not a copy, so adding to or removing from it changes this
		 * profile.
		 */
		public ArrayList<DeviceInfo> getMacAddress() {
			return macAddress;
		}

		/**
		 * Keeps a reference to the caller's list, so later changes to that list also show in this
		 * profile.
		 */
		public void setMacAddress(ArrayList<DeviceInfo> macAddress) {
			this.macAddress = macAddress;
		}
	}
}
