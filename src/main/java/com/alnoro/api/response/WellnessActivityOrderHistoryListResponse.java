/*
 * Maps the order-history JSON onto a status, one page of orders and the page count, and lets each
 * order cross a Parcel. totalPages sits at the top level beside data, unlike the product list,
 * where paging is nested inside data. Each order's Parcel constructor and writeToParcel handle the
 * ten fields in one shared order.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of order: the user's past orders, a page at a time. A new instance, with a null
 * status, stands for a failed or reset load.
 */
public class WellnessActivityOrderHistoryListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private List<Datum> data;
	/**
	 * As a primitive int, totalPages is 0 when the key is missing, so a reset instance reports no
	 * pages.
	 */
	@SerializedName("total_pages")
	@Expose
	private int totalPages;

	public String getStatus() {
		return status;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<Datum> getData() {
		return data;
	}

	/**
	 * One order. Prices stay as the server sends them, as strings.
	 */
	public static class Datum implements Parcelable {

		@SerializedName("order_id")
		@Expose
		private String orderId;
		@SerializedName("payment_id")
		@Expose
		private String paymentId;
		@SerializedName("created_at")
		@Expose
		private String createdAt;
		/**
		 * Each amount comes as a pair, the original value and its converted value, and all of them
		 * are strings. Nothing here parses them or checks one against the other.
		 */
		@SerializedName("total_price")
		@Expose
		private String totalPrice;
		@SerializedName("converted_total_price")
		@Expose
		private String convertedTotalPrice;
		@SerializedName("discount_price")
		@Expose
		private String discountPrice;
		@SerializedName("converted_discount_price")
		@Expose
		private String convertedDiscountPrice;
		@SerializedName("coupon_code")
		@Expose
		private String couponCode;
		@SerializedName("address")
		@Expose
		private String address;
		@SerializedName("currency")
		@Expose
		private CurrencyInfo currency;

		public Datum() {
		}

		/**
		 * Reads the ten fields in the order writeToParcel writes them, with currency last. This
		 * differs from the order-detail item, which places currency fifth. Either order works as
		 * long as each class's reader and writer agree.
		 */
		protected Datum(Parcel in) {
			orderId = in.readString();
			paymentId = in.readString();
			createdAt = in.readString();
			totalPrice = in.readString();
			convertedTotalPrice = in.readString();
			discountPrice = in.readString();
			convertedDiscountPrice = in.readString();
			couponCode = in.readString();
			address = in.readString();
			// CurrencyInfo's class loader lets the Parcel find the nested class. A null currency
			// reads back as null.
			currency = in.readParcelable(CurrencyInfo.class.getClassLoader());
		}

		public String getOrderId() {
			return orderId;
		}

		public String getPaymentId() {
			return paymentId;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getConvertedTotalPrice() {
			return convertedTotalPrice;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public String getConvertedDiscountPrice() {
			return convertedDiscountPrice;
		}

		public String getCouponCode() {
			return couponCode;
		}

		public String getAddress() {
			return address;
		}

		public CurrencyInfo getCurrency() {
			return currency;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(orderId);
			dest.writeString(paymentId);
			dest.writeString(createdAt);
			dest.writeString(totalPrice);
			dest.writeString(convertedTotalPrice);
			dest.writeString(discountPrice);
			dest.writeString(convertedDiscountPrice);
			dest.writeString(couponCode);
			dest.writeString(address);
			// Written last so that it matches the final read in the constructor. flags are passed
			// on to the nested object.
			dest.writeParcelable(currency, flags);
		}

		/**
		 * Android uses this public static final field to rebuild a Datum, including the Datum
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
