/*
 * Maps a product catalogue reply: a status plus a list of products, each with an integer id, a
 * name, three price-related strings and a nested CurrencyInfo. Prices stay as strings, so callers
 * parse them before any arithmetic.
 */
package com.alnoro.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListResponse {
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("data")
	@Expose
	private ArrayList<Product> data = null;

	public String getStatus() {
		return status;
	}

	public ArrayList<Product> getData() {
		return data;
	}

	public class Product {
		@SerializedName("id")
		@Expose
		private Integer productId;
		@SerializedName("name")
		@Expose
		private String productName;
		@SerializedName("price")
		@Expose
		private String price;
		@SerializedName("mcash")
		@Expose
		private String mcash;
		@SerializedName("converted_price")
		@Expose
		private String convertedPrice;
		@SerializedName("currency")
		@Expose
		private CurrencyInfo currency;

		public Integer getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getPrice() {
			return price;
		}

		public String getMcash() {
			return mcash;
		}

		public String getConvertedPrice() {
			return convertedPrice;
		}

		public CurrencyInfo getCurrency() {
			return currency;
		}
	}

}
