/*
 * Maps the product-page JSON onto a status, a cart count and one page of products, and lets each
 * product travel in a Parcel. Data pairs the products with currentPage and totalPages, which stay
 * exactly as the server sends them. Product has four fields without Gson annotations that are
 * still written to and read from the Parcel, so the screen state they hold survives a round trip.
 * The Parcel constructor and writeToParcel share one field order.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of get-products and cart/add: a page of products and the number of items in the
 * cart. A new instance, with everything null or 0, stands for a failed or reset load.
 */
public class WellnessActivityListResponse {

	@SerializedName("status")
	@Expose
	private String status;
	/**
	 * As a primitive int, cartCount is 0 when the key is missing, so a reset instance reports an
	 * empty cart.
	 */
	@SerializedName("cart_count")
	@Expose
	private int cartCount;
	@SerializedName("data")
	@Expose
	private Data data;

	public String getStatus() {
		return status;
	}

	public int getCartCount() {
		return cartCount;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		@SerializedName("products")
		@Expose
		private List<Product> products;
		/**
		 * Both paging numbers are primitive ints, so a missing key or a reset instance gives page
		 * 0 of 0. Nothing here checks currentPage against totalPages.
		 */
		@SerializedName("total_pages")
		@Expose
		private int totalPages;
		@SerializedName("current_page")
		@Expose
		private int currentPage;

		public List<Product> getProducts() {
			return products;
		}

		public int getTotalPages() {
			return totalPages;
		}

		public int getCurrentPage() {
			return currentPage;
		}
	}

	/**
	 * A wellness activity on sale. Prices stay as the server sends them, as strings. available and
	 * the three extras are the screen's own state: available marks the product as in the cart, and
	 * extraInfo, extraDetail and extraNote hold the chosen start, end and location.
	 */
	public static class Product implements Parcelable {

		/**
		 * productId is a boxed Long and may be null. That is why the Parcel code writes a presence
		 * byte before the value.
		 */
		@SerializedName("product_id")
		@Expose
		private Long productId;
		@SerializedName("name")
		@Expose
		private String name;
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
		@SerializedName("duration")
		@Expose
		private String duration;
		@SerializedName("duration_span")
		@Expose
		private String durationSpan;
		@SerializedName("category_id")
		@Expose
		private String categoryId;
		@SerializedName("supplier_city")
		@Expose
		private String supplierCity;
		@SerializedName("detail")
		@Expose
		private String detail;
		@SerializedName("max_participants")
		@Expose
		private String maxParticipants;
		/**
		 * location is a list of strings here, unlike the single string in the order-detail item.
		 */
		@SerializedName("location")
		@Expose
		private List<String> location;
		/**
		 * available and the three extra strings carry no SerializedName or Expose annotation. They
		 * still go through the Parcel below.
		 */
		private boolean available;
		private String extraInfo;
		private String extraDetail;
		private String extraNote;

		public Product() {
		}

		protected Product(Parcel in) {
			// Reads the presence byte first. A 0 means productId was null and no long follows. Any
			// other value means the next eight bytes are the id. For example, an id of 42 was
			// written as a byte of 1 followed by 42.
			productId = in.readByte() == 0 ? null : in.readLong();
			name = in.readString();
			image = in.readString();
			price = in.readString();
			convertedPrice = in.readString();
			// CurrencyInfo's class loader lets the Parcel rebuild the nested object. A null
			// currency reads back as null.
			currency = in.readParcelable(CurrencyInfo.class.getClassLoader());
			duration = in.readString();
			durationSpan = in.readString();
			categoryId = in.readString();
			supplierCity = in.readString();
			detail = in.readString();
			maxParticipants = in.readString();
			// Matches writeStringList. A null location list reads back as null.
			location = in.createStringArrayList();
			// The boolean was written as one byte. Any nonzero byte reads as true.
			available = in.readByte() != 0;
			extraInfo = in.readString();
			extraDetail = in.readString();
			// extraNote is the last field read, because writeToParcel writes it last.
			extraNote = in.readString();
		}

		public Long getProductId() {
			return productId;
		}

		public String getName() {
			return name;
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

		public String getDuration() {
			return duration;
		}

		public String getDurationSpan() {
			return durationSpan;
		}

		public String getCategoryId() {
			return categoryId;
		}

		public String getSupplierCity() {
			return supplierCity;
		}

		public String getDetail() {
			return detail;
		}

		public String getMaxParticipants() {
			return maxParticipants;
		}

		public List<String> getLocation() {
			return location;
		}

		public boolean isAvailable() {
			return available;
		}

		/**
		 * Only this object changes. The value is kept through a Parcel round trip but is not part
		 * of any reply key.
		 */
		public void setAvailable(boolean available) {
			this.available = available;
		}

		public String getExtraInfo() {
			return extraInfo;
		}

		public void setExtraInfo(String extraInfo) {
			this.extraInfo = extraInfo;
		}

		public String getExtraDetail() {
			return extraDetail;
		}

		public void setExtraDetail(String extraDetail) {
			this.extraDetail = extraDetail;
		}

		public String getExtraNote() {
			return extraNote;
		}

		public void setExtraNote(String extraNote) {
			this.extraNote = extraNote;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes 1 when an id is present and 0 when it is null. The constructor branches on
			// this byte.
			dest.writeByte((byte) (productId == null ? 0 : 1));
			// Without this check, unboxing a null productId would throw a NullPointerException.
			// Skipping the long keeps the byte stream aligned with the reader.
			if (productId != null) dest.writeLong(productId);
			dest.writeString(name);
			dest.writeString(image);
			dest.writeString(price);
			dest.writeString(convertedPrice);
			dest.writeParcelable(currency, flags);
			dest.writeString(duration);
			dest.writeString(durationSpan);
			dest.writeString(categoryId);
			dest.writeString(supplierCity);
			dest.writeString(detail);
			dest.writeString(maxParticipants);
			dest.writeStringList(location);
			// The boolean goes in as a single byte, 1 or 0, because it is read back with readByte.
			dest.writeByte((byte) (available ? 1 : 0));
			dest.writeString(extraInfo);
			dest.writeString(extraDetail);
			dest.writeString(extraNote);
		}

		/**
		 * Android uses this public static final field to rebuild a Product, including the Product
		 * entries inside typed lists.
		 */
		public static final Creator<Product> CREATOR = new Creator<Product>() {
			@Override
			public Product createFromParcel(Parcel source) {
				return new Product(source);
			}

			@Override
			public Product[] newArray(int size) {
				return new Product[size];
			}
		};
	}
}
