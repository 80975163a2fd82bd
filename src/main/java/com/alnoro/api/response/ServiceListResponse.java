package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of consultant-types. data is null when the reply has no data key.
 */
public class ServiceListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<ServiceItem> data;

	public String getStatus() {
		return status;
	}

	public ArrayList<ServiceItem> getData() {
		return data;
	}

	/**
	 * A consultant type. selected is the screen's own check mark, not part of the reply.
	 */
	public static class ServiceItem {

		@SerializedName("id")
		@Expose
		private Integer id;
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("image")
		@Expose
		private String image;
		private boolean selected;

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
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
