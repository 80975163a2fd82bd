/*
 * Gson fills a DoctorSideUser from the patient list reply, and the Parcelable methods carry it
 * between screens. writeToParcel writes the seven fields in a fixed order which the Parcel
 * constructor, reached through CREATOR, reads back one for one, so adding a field means adding it
 * at the same position in both. status is the only field with a setter.
 */
package com.alnoro.api.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A patient as the doctor sees it. status: "1" pending request, "2" confirmed, "3" rejected.
 */
public class DoctorSideUser implements Parcelable {

	/**
	 * Read from user_id, not id as in Doctor; a missing key leaves 0.
	 */
	@SerializedName("user_id")
	@Expose
	private int userId;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("country_code")
	@Expose
	private String countryCode;
	@SerializedName("mobile_number")
	@Expose
	private String mobileNumber;
	@SerializedName("profile_picture")
	@Expose
	private String profilePicture;
	/**
	 * Unlike Doctor.status this has no "" default, so it is null when the reply has no status key.
	 */
	@SerializedName("status")
	@Expose
	private String status;

	public DoctorSideUser() {
	}

	protected DoctorSideUser(Parcel in) {
		userId = in.readInt();
		name = in.readString();
		email = in.readString();
		countryCode = in.readString();
		mobileNumber = in.readString();
		profilePicture = in.readString();
		status = in.readString();
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Changes only this object; an instance rebuilt from a Parcel is separate and keeps its own
	 * status.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(email);
		dest.writeString(countryCode);
		dest.writeString(mobileNumber);
		dest.writeString(profilePicture);
		dest.writeString(status);
	}

	public static final Creator<DoctorSideUser> CREATOR = new Creator<DoctorSideUser>() {
		@Override
		public DoctorSideUser createFromParcel(Parcel source) {
			return new DoctorSideUser(source);
		}

		@Override
		public DoctorSideUser[] newArray(int size) {
			return new DoctorSideUser[size];
		}
	};
}
