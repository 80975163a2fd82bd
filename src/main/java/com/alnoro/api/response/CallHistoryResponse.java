/*
 * Gson target for one page of call history: the top level holds the status and a Data block, and
 * Data holds the calls, the paging counters and an earnings total. There are no setters; Gson
 * fills the private fields.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of call-history and consultant-call-history: a page of calls.
 */
public class CallHistoryResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private Data data;

	public String getStatus() {
		return status;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Null, not an empty list, when the reply has no call_list key.
		 */
		@SerializedName("call_list")
		@Expose
		private ArrayList<CallHistoryItem> callList;
		/**
		 * totalPages and currentPage are primitives, so a missing key reads as 0 instead of null.
		 */
		@SerializedName("total_pages")
		@Expose
		private int totalPages;
		@SerializedName("current_page")
		@Expose
		private int currentPage;
		/**
		 * Parsed straight into a float, unlike mcash in each item, which stays a string.
		 */
		@SerializedName("total_earn")
		@Expose
		private float totalEarn;

		public ArrayList<CallHistoryItem> getCallList() {
			return callList;
		}

		public int getTotalPages() {
			return totalPages;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public float getTotalEarn() {
			return totalEarn;
		}
	}

	/**
	 * One call. mcash is what the call cost, a number in a string; user_note is the prescription.
	 */
	public static class CallHistoryItem {

		/**
		 * id is an Integer and is null when the key is missing; userId is an int and reads as 0
		 * instead.
		 */
		@SerializedName("id")
		@Expose
		private Integer id;
		@SerializedName("user_id")
		@Expose
		private int userId;
		@SerializedName("user_name")
		@Expose
		private String userName;
		@SerializedName("consultant_name")
		@Expose
		private String consultantName;
		@SerializedName("profile_picture")
		@Expose
		private String profilePicture;
		@SerializedName("start_time")
		@Expose
		private String startTime;
		/**
		 * duration and start_time stay as the server's strings; nothing here parses them.
		 */
		@SerializedName("duration")
		@Expose
		private String duration;
		@SerializedName("mcash")
		@Expose
		private String mcash;
		@SerializedName("user_note")
		@Expose
		private String userNote;

		public Integer getId() {
			return id;
		}

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getConsultantName() {
			return consultantName;
		}

		public String getProfilePicture() {
			return profilePicture;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getDuration() {
			return duration;
		}

		public String getMcash() {
			return mcash;
		}

		public String getUserNote() {
			return userNote;
		}
	}
}
