/*
 * Maps a step-count reply whose "activities-steps" array holds entries made of a date-time string
 * and a value string.
 */
package com.alnoro.api.response.fitbit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FitbitActivitySteps {
	@SerializedName("activities-steps")
	@Expose
	private ArrayList<StepEntry> activitiesSteps = null;

	public ArrayList<StepEntry> getActivitiesSteps() {
		return activitiesSteps;
	}

	public static class StepEntry {
		@SerializedName("dateTime")
		@Expose
		private String dateTime;
		@SerializedName("value")
		@Expose
		private String value;

		/**
		 * Lets code build entries directly; both values stay strings, so step counts need parsing.
		 */
		public StepEntry(String dateTime, String value) {
			this.dateTime = dateTime;
			this.value = value;
		}

		public String getDateTime() {
			return dateTime;
		}

		public String getValue() {
			return value;
		}
	}
}
