/*
 * Maps the order-detail JSON onto a status and a list of ordered items, and lets each item be
 * flattened into an Android Parcel and rebuilt from it. Gson fills the fields by their
 * SerializedName keys, and the getters only read them, so an instance does not change after
 * parsing. Datum's Parcel constructor reads its fields in the same order that writeToParcel writes
 * them, and Datum's CREATOR is what rebuilds an item from a Parcel. The outer class is not
 * Parcelable, so only single items or lists of items can go into a Parcel.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of order/detail: the items of one order. A new instance, with a null status, stands
 * for a failed or reset load.
 */
public class OrderDetailResponse {

	@SerializedName("status")
	@Expose
	private String status;
	/**
	 * The Java name datums differs from the JSON key "data", so a rename must keep the annotation.
	 * With no initializer, the list stays null when the key is absent.
	 */
	@SerializedName("data")
	@Expose
	private List<Datum> datums;

	public String getStatus() {
		return status;
	}

	public List<Datum> getDatums() {
		return datums;
	}

	/**
	 * One ordered item. Prices stay as the server sends them, as strings.
	 */
	public static class Datum implements Parcelable {

		@SerializedName("product_name")
		@Expose
		private String productName;
		@SerializedName("image")
		@Expose
		private String image;
		@SerializedName("price")
		@Expose
		private String price;
		@SerializedName("converted_price")
		@Expose
		private String convertedPrice;
		@SerializedName("currency")
		@Expose
		private CurrencyInfo currency;
		@SerializedName("category")
		@Expose
		private String category;
		@SerializedName("supplier_city")
		@Expose
		private String supplierCity;
		@SerializedName("detail")
		@Expose
		private String detail;
		@SerializedName("address")
		@Expose
		private String address;
		@SerializedName("max_participants")
		@Expose
		private String maxParticipants;
		@SerializedName("location")
		@Expose
		private String location;
		@SerializedName("start_date")
		@Expose
		private String startDate;
		@SerializedName("end_date")
		@Expose
		private String endDate;

		public Datum() {
		}

		/**
		 * Reads the thirteen fields in exactly the order writeToParcel writes them. If one side
		 * changes without the other, every later field picks up the wrong value.
		 */
		protected Datum(Parcel in) {
			productName = in.readString();
			image = in.readString();
			price = in.readString();
			convertedPrice = in.readString();
			// CurrencyInfo's class loader lets the Parcel find the nested class again. A null
			// currency is written as null and reads back as null.
			currency = in.readParcelable(CurrencyInfo.class.getClassLoader());
			category = in.readString();
			supplierCity = in.readString();
			detail = in.readString();
			address = in.readString();
			maxParticipants = in.readString();
			location = in.readString();
			startDate = in.readString();
			endDate = in.readString();
		}

		public String getProductName() {
			return productName;
		}

		public String getImage() {
			return image;
		}

		public String getPrice() {
			return price;
		}

		public String getConvertedPrice() {
			return convertedPrice;
		}

		public CurrencyInfo getCurrency() {
			return currency;
		}

		public String getCategory() {
			return category;
		}

		public String getSupplierCity() {
			return supplierCity;
		}

		public String getDetail() {
			return detail;
		}

		public String getAddress() {
			return address;
		}

		public String getMaxParticipants() {
			return maxParticipants;
		}

		public String getLocation() {
			return location;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order here is the contract that the Parcel constructor reads against.
			dest.writeString(productName);
			dest.writeString(image);
			dest.writeString(price);
			dest.writeString(convertedPrice);
			// flags are passed on so the nested currency is written under the same rules as this
			// item.
			dest.writeParcelable(currency, flags);
			dest.writeString(category);
			dest.writeString(supplierCity);
			dest.writeString(detail);
			dest.writeString(address);
			dest.writeString(maxParticipants);
			dest.writeString(location);
			dest.writeString(startDate);
			dest.writeString(endDate);
		}

		/**
		 * Android looks up this public static final field to rebuild a Datum, including the Datum
		 * entries inside typed lists.
		 */
		public static final Creator<Datum> CREATOR = new Creator<Datum>() {
			@Override
			public Datum createFromParcel(Parcel source) {
				return new Datum(source);
			}

			@Override
			public Datum[] newArray(int size) {
				return new Datum[size];
			}
		};
	}
}
