package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of product-categories. data is null when the reply has no data key.
 */
public class CategoryListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<Category> data;

	public String getStatus() {
		return status;
	}

	public ArrayList<Category> getData() {
		return data;
	}

	/**
	 * A product category. selected is the screen's own check mark, not part of the reply.
	 */
	public static class Category {

		@SerializedName("id")
		@Expose
		private String id;
		@SerializedName("category")
		@Expose
		private String category;
		@SerializedName("image")
		@Expose
		private String image;
		private boolean selected;

		public String getId() {
			return id;
		}

		public String getCategory() {
			return category;
		}

		public String getImage() {
			return image;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
