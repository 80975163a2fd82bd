/*
 * Gson fills a Doctor from the doctor list replies, and the Parcelable methods let it travel
 * between screens in a Bundle or Intent. writeToParcel writes the five fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so a
 * new field must go at the same place in both. status is the one field that can change after
 * parsing.
 */
package com.alnoro.api.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A doctor in doctor-list-near-me or users-doctor-list. status is the link with the user: "1"
 * requested (pending), "2" accepted; "" when there is none.
 */
public class Doctor implements Parcelable {

	@SerializedName("id")
	@Expose
	private int id;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("mobile_number")
	@Expose
	private String mobileNumber;
	/**
	 * Gson uses the no-arg constructor, so this stays "" when the reply has no status key; a JSON
	 * null still sets it to null.
	 */
	@SerializedName("status")
	@Expose
	private String status = "";

	public Doctor() {
	}

	/**
	 * Must read in the order writeToParcel writes.
	 */
	protected Doctor(Parcel in) {
		id = in.readInt();
		name = in.readString();
		email = in.readString();
		mobileNumber = in.readString();
		status = in.readString();
	}

	public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
		@Override
		public Doctor createFromParcel(Parcel in) {
			return new Doctor(in);
		}

		@Override
		public Doctor[] newArray(int size) {
			return new Doctor[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(email);
		dest.writeString(mobileNumber);
		dest.writeString(status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
