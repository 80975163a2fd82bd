package com.alnoro.api.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A doctor's or consultant's profile from doctor-detail. Not the update payload
 * (api.request.doctor.DoctorProfile) nor the settings group (model.DoctorProfile). Text fields may
 * be null; latitude and longitude are decimal strings.
 */
public class DoctorProfile {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("dob")
	@Expose
	private String dob;
	@SerializedName("country_code")
	@Expose
	private String countryCode;
	@SerializedName("mobile_number")
	@Expose
	private String mobileNumber;
	@SerializedName("address")
	@Expose
	private String address;
	@SerializedName("latitude")
	@Expose
	private String latitude;
	@SerializedName("longitude")
	@Expose
	private String longitude;
	@SerializedName("profile_picture")
	@Expose
	private String profilePicture;
	@SerializedName("education")
	@Expose
	private String education;
	@SerializedName("specializations")
	@Expose
	private String specializations;
	@SerializedName("languages_spoken")
	@Expose
	private String languagesSpoken;
	@SerializedName("currently_in")
	@Expose
	private String currentlyIn;
	@SerializedName("overview")
	@Expose
	private String overview;
	/**
	 * Kept as plain JSON (an object keyed by day name, "Sunday" to "Saturday", each an array of
	 * TimeSlot), because the server may send an empty array instead of an object; the screens
	 * turn it back into JSON and read only an object.
	 */
	@SerializedName("opening_hours")
	@Expose
	private Object doctorOpeningHours;
	@SerializedName("avg_rating")
	@Expose
	private float avgRating;
	@SerializedName("reviews")
	@Expose
	private ArrayList<UserReview> reviews;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getDob() {
		return dob;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public String getEducation() {
		return education;
	}

	public String getSpecializations() {
		return specializations;
	}

	public String getLanguagesSpoken() {
		return languagesSpoken;
	}

	public String getCurrentlyIn() {
		return currentlyIn;
	}

	public String getOverview() {
		return overview;
	}

	public Object getDoctorOpeningHours() {
		return doctorOpeningHours;
	}

	public float getAvgRating() {
		return avgRating;
	}

	public ArrayList<UserReview> getReviews() {
		return reviews;
	}

	/**
	 * A patient's rating of a consultant. rating is a decimal string ("3.5"); reviewRateDate is
	 * "yyyy-MM-dd HH:mm:ss" in UTC.
	 */
	public class UserReview {
		@SerializedName("user_name")
		@Expose
		private String userName;
		@SerializedName("rating")
		@Expose
		private String rating;
		@SerializedName("review")
		@Expose
		private String review;
		@SerializedName("review_rate_date")
		@Expose
		private String reviewRateDate;

		public String getUserName() {
			return userName;
		}

		public String getRating() {
			return rating;
		}

		public String getReview() {
			return review;
		}

		public String getReviewRateDate() {
			return reviewRateDate;
		}
	}
}
