/*
 * Gson target for the consultant list: a status plus ConsultantInfo entries that carry profile,
 * price, rating and availability as the server sends them. There are no setters; Gson fills the
 * private fields.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of consultants. data is null when the reply has no data key.
 */
public class ConsultantListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<ConsultantInfo> data;

	public String getStatus() {
		return status;
	}

	public ArrayList<ConsultantInfo> getData() {
		return data;
	}

	/**
	 * consultant_rate is the price of a call, a number in a string; consultant_availability is
	 * "1" when the consultant is online.
	 */
	public static class ConsultantInfo {

		/**
		 * id is an int, so an entry without an id key reads as 0.
		 */
		@SerializedName("id")
		@Expose
		private int id;
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("consultant_type_name")
		@Expose
		private String consultantTypeName;
		@SerializedName("overview")
		@Expose
		private String overview;
		/**
		 * Stays a string here; a missing key leaves it null, so parsing it needs a null check
		 * first.
		 */
		@SerializedName("consultant_rate")
		@Expose
		private String consultantRate;
		/**
		 * A primitive float, so a missing avg_rating reads as 0.
		 */
		@SerializedName("avg_rating")
		@Expose
		private float avgRating;
		@SerializedName("languages_spoken")
		@Expose
		private String languagesSpoken;
		@SerializedName("currently_in")
		@Expose
		private String currentlyIn;
		/**
		 * Null when the key is missing; "1".equals(getConsultantAvailability()) handles that case
		 * without a separate null check.
		 */
		@SerializedName("consultant_availability")
		@Expose
		private String consultantAvailability;
		@SerializedName("profile_picture")
		@Expose
		private String profilePicture;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getConsultantTypeName() {
			return consultantTypeName;
		}

		public String getOverview() {
			return overview;
		}

		public String getConsultantRate() {
			return consultantRate;
		}

		public float getAvgRating() {
			return avgRating;
		}

		public String getLanguagesSpoken() {
			return languagesSpoken;
		}

		public String getCurrentlyIn() {
			return currentlyIn;
		}

		public String getConsultantAvailability() {
			return consultantAvailability;
		}

		public String getProfilePicture() {
			return profilePicture;
		}
	}
}
