/*
 * Gson builds it from the reply, and the Parcelable pair lets it travel in a Parcel. writeToParcel
 * writes id, name, number and email, and the Parcel constructor reads them back in that same
 * order.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's emergency contacts (user-detail's eme_contact_data). The id is the one
 * update- and delete-user-eme-contact take as contact_id.
 */
public class EmergencyContacts implements Parcelable {

	/**
	 * There is no setter, so the id kept through a parcel round trip is the one the server sent.
	 */
	@SerializedName("id")
	@Expose
	private int id;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("contact_number")
	@Expose
	private String contactNumber;
	@SerializedName("email")
	@Expose
	private String email;

	/**
	 * Protected and the only declared constructor, so code outside the class gets instances from
	 * Gson or from CREATOR.
	 */
	protected EmergencyContacts(Parcel in) {
		id = in.readInt();
		name = in.readString();
		contactNumber = in.readString();
		email = in.readString();
	}

	public static final Creator<EmergencyContacts> CREATOR = new Creator<EmergencyContacts>() {
		@Override
		public EmergencyContacts createFromParcel(Parcel in) {
			return new EmergencyContacts(in);
		}

		@Override
		public EmergencyContacts[] newArray(int size) {
			return new EmergencyContacts[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the constructor above: one int, then three strings.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(contactNumber);
		dest.writeString(email);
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

	public void setName(String name) {
		this.name = name;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
