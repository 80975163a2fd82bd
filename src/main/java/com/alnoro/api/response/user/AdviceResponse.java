/*
 * Gson maps the reply's top-level status and its data array onto this class; items is null when
 * there is no data key, and each item's text, sub category and image stay null when their keys are
 * missing.
 */
package com.alnoro.api.response.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of get-advices.
 */
public class AdviceResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private List<AdviceItem> items;

	public String getStatus() {
		return status;
	}

	public List<AdviceItem> getItems() {
		return items;
	}

	public static class AdviceItem {

		@SerializedName("sub_category")
		@Expose
		private String subCategory;
		@SerializedName("advice")
		@Expose
		private String advice;
		@SerializedName("image")
		@Expose
		private String image;

		public String getSubCategory() {
			return subCategory;
		}

		public String getAdvice() {
			return advice;
		}

		public String getImage() {
			return image;
		}
	}
}
