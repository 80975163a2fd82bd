/*
 * Gson maps the dashboard reply onto nested static classes: the top level holds status, message
 * and the Dashboard under data, which in turn holds the promo list and one object per reading
 * kind. Each reading class only groups the string fields of one measurement, so callers must check
 * both the Dashboard and the kind for null before reading a value, and parse any number
 * themselves.
 */
package com.alnoro.api.response.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of dashboard: the promotions and the latest reading of each kind. Readings are
 * strings as the server sends them; a kind without readings is null.
 */
public class DashboardResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	/**
	 * Named dashboard here but read from the data key; null when the reply has no data.
	 */
	@SerializedName("data")
	@Expose
	private Dashboard dashboard;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Dashboard getDashboard() {
		return dashboard;
	}

	public static class Dashboard {

		/**
		 * Null, not empty, when promo_list is missing; an empty JSON array gives an empty list.
		 */
		@SerializedName("promo_list")
		@Expose
		private List<Promo> promoList;
		@SerializedName("blood_pressure")
		@Expose
		private BloodPressure bloodPressure;
		@SerializedName("glucose")
		@Expose
		private Glucose glucose;
		@SerializedName("weight")
		@Expose
		private Weight weight;
		@SerializedName("ecg")
		@Expose
		private Ecg ecg;
		@SerializedName("spo2")
		@Expose
		private Spo2 spo2;
		@SerializedName("temperature")
		@Expose
		private Temperature temperature;

		public List<Promo> getPromoList() {
			return promoList;
		}

		public BloodPressure getBloodPressure() {
			return bloodPressure;
		}

		public Glucose getGlucose() {
			return glucose;
		}

		public Weight getWeight() {
			return weight;
		}

		public Ecg getEcg() {
			return ecg;
		}

		public Spo2 getSpo2() {
			return spo2;
		}

		public Temperature getTemperature() {
			return temperature;
		}
	}

	/**
	 * redirect_type 1 opens the consultants tab, any other the market tab; redirect_content, when
	 * set, is the id of the consultant type or category to open.
	 */
	public static class Promo {

		@SerializedName("image")
		@Expose
		private String image;
		/**
		 * A primitive int: a missing or null redirect_type leaves 0, so such a promo never counts
		 * as type 1.
		 */
		@SerializedName("redirect_type")
		@Expose
		private int redirectType;
		/**
		 * Kept as a string; a caller that needs a numeric id must parse it.
		 */
		@SerializedName("redirect_content")
		@Expose
		private String redirectContent;

		public String getImage() {
			return image;
		}

		public int getRedirectType() {
			return redirectType;
		}

		public String getRedirectContent() {
			return redirectContent;
		}
	}

	/**
	 * The three values of the latest blood pressure reading; any one may be null on its own if its
	 * key is missing.
	 */
	public static class BloodPressure {

		@SerializedName("systolic")
		@Expose
		private String systolic;
		@SerializedName("diastolic")
		@Expose
		private String diastolic;
		@SerializedName("pulse")
		@Expose
		private String pulse;

		public String getSystolic() {
			return systolic;
		}

		public String getDiastolic() {
			return diastolic;
		}

		public String getPulse() {
			return pulse;
		}
	}

	public static class Glucose {

		@SerializedName("reading")
		@Expose
		private String reading;
		@SerializedName("meal_type")
		@Expose
		private String mealType;

		public String getReading() {
			return reading;
		}

		public String getMealType() {
			return mealType;
		}
	}

	public static class Weight {

		@SerializedName("weight")
		@Expose
		private String weight;
		@SerializedName("bmi")
		@Expose
		private String bmi;

		public String getWeight() {
			return weight;
		}

		public String getBmi() {
			return bmi;
		}
	}

	/**
	 * Four ECG measures of the latest reading, each a string as sent; none is checked or converted
	 * here.
	 */
	public static class Ecg {

		@SerializedName("heart_rate")
		@Expose
		private String heartRate;
		@SerializedName("qrs")
		@Expose
		private String qrs;
		@SerializedName("qt")
		@Expose
		private String qt;
		@SerializedName("qtc")
		@Expose
		private String qtc;

		public String getHeartRate() {
			return heartRate;
		}

		public String getQrs() {
			return qrs;
		}

		public String getQt() {
			return qt;
		}

		public String getQtc() {
			return qtc;
		}
	}

	/**
	 * The value sits at data.spo2.spo2, next to the pulse rate at data.spo2.pr.
	 */
	public static class Spo2 {

		@SerializedName("spo2")
		@Expose
		private String spo2;
		@SerializedName("pr")
		@Expose
		private String pr;

		public String getSpo2() {
			return spo2;
		}

		public String getPr() {
			return pr;
		}
	}

	/**
	 * As with Spo2 and Weight, the value key repeats the enclosing key, giving
	 * data.temperature.temperature.
	 */
	public static class Temperature {

		@SerializedName("temperature")
		@Expose
		private String temperature;

		public String getTemperature() {
			return temperature;
		}
	}
}
