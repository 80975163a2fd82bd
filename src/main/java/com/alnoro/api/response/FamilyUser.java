/*
 * Gson fills it from the family-member list, screens build one by hand with the no-arg constructor
 * and setters, and the Parcelable pair carries it between components in a Parcel. writeToParcel
 * writes two ints then ten strings, and the Parcel constructor reads the same sequence back.
 * toString gives list widgets the name, while height, weight and waist stay strings as the server
 * sends them.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A family member of the signed-in user (list-user-family-detail). memberId is the member's own
 * record id; the screens also build one for the signed-in user with memberId 0, which is how the
 * primary user is told apart. dob is "dd-MMM-yyyy"; diabetic is "Y" or "N". The name is what a
 * spinner or ArrayAdapter shows for it.
 */
public class FamilyUser implements Parcelable {

	/**
	 * Both ids are ints, so a missing id or user_id key reads as 0 rather than null.
	 */
	@SerializedName("id")
	@Expose
	private int memberId;
	@SerializedName("user_id")
	@Expose
	private int userId;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("dob")
	@Expose
	private String dob;
	@SerializedName("mobile_number")
	@Expose
	private String mobileNumber;
	@SerializedName("country_code")
	@Expose
	private String countryCode;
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
	@SerializedName("is_diabetics")
	@Expose
	private String diabetic;
	@SerializedName("profile_picture")
	@Expose
	private String profilePicture;

	/**
	 * Used for entries built by hand, such as the one that stands for the signed-in user; Gson
	 * also uses a no-arg constructor when one exists.
	 */
	public FamilyUser() {
	}

	/**
	 * Must read in the order writeToParcel writes.
	 */
	protected FamilyUser(Parcel in) {
		memberId = in.readInt();
		userId = in.readInt();
		name = in.readString();
		dob = in.readString();
		mobileNumber = in.readString();
		countryCode = in.readString();
		gender = in.readString();
		height = in.readString();
		weight = in.readString();
		waist = in.readString();
		diabetic = in.readString();
		profilePicture = in.readString();
	}

	/**
	 * The CREATOR field Parcelable requires; it delegates to the Parcel constructor.
	 */
	public static final Creator<FamilyUser> CREATOR = new Creator<FamilyUser>() {
		@Override
		public FamilyUser createFromParcel(Parcel in) {
			return new FamilyUser(in);
		}

		@Override
		public FamilyUser[] newArray(int size) {
			return new FamilyUser[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go in declaration order: memberId, userId, then name through profilePicture. A
		// new field must go at the same place here and in the Parcel constructor, or every later
		// field shifts by one.
		dest.writeInt(memberId);
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(dob);
		dest.writeString(mobileNumber);
		dest.writeString(countryCode);
		dest.writeString(gender);
		dest.writeString(height);
		dest.writeString(weight);
		dest.writeString(waist);
		dest.writeString(diabetic);
		dest.writeString(profilePicture);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	/**
	 * countryCode has no setter; it keeps whatever Gson or the parcel gave it.
	 */
	public String getCountryCode() {
		return countryCode;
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

	public String getDiabetic() {
		return diabetic;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	/**
	 * Returns the raw name field, which is null when it was never set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
