/*
 * Models a cart-list reply that Gson decodes, filling each field from the JSON key named in its
 * SerializedName annotation, while Expose marks it for a Gson set to honour that marker. The top
 * object holds a status string and a cart payload. The payload holds the product lines, a
 * subtotal, an order id and a currency code, and each product can carry a nested currency object
 * with a symbol. Product lines can also be flattened into an Android Parcel in a fixed sequence
 * that any reader must repeat. Every type here exposes getters only and has no setters.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartListResponse {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private CartData data;

    public String getStatus() {
        return status;
    }

    public CartData getData() {
        return data;
    }

    /**
     * Payload found under the "data" key. The subtotal is kept as the string received, so a caller
     * doing arithmetic on it must parse it first.
     */
    public class CartData {
        @SerializedName("products")
        @Expose
        private List<Product> products;

        @SerializedName("sub_total")
        @Expose
        private String subTotal;

        @SerializedName("order_id")
        @Expose
        private int orderId;

        /**
         * Here "currency" is a plain string, while a product's "currency" key maps to a Currency
         * object with a symbol. The same key name carries two different shapes.
         */
        @SerializedName("currency")
        @Expose
        private String currency;

        public List<Product> getProducts() {
            return products;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * Shape of the object found under each product's "currency" key.
     */
    public class Currency
    {
        @SerializedName("symbol")
        @Expose
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }

    public class Product implements Parcelable {

        /**
         * Boxed Long, so a null or absent "order_detail_id" leaves this field null instead of
         * zero.
         */
        @SerializedName("order_detail_id")
        @Expose
        private Long orderDetailId;

        /**
         * Primitive ints stay 0 when their key is absent from the JSON.
         */
        @SerializedName("product_id")
        @Expose
        private int productId;

        @SerializedName("quantity")
        @Expose
        private int quantity;

        @SerializedName("category_id")
        @Expose
        private String categoryId;

        @SerializedName("category")
        @Expose
        private String category;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Prices arrive as strings, both the original and the converted one, and are returned
         * unchanged.
         */
        @SerializedName("price")
        @Expose
        private String price;

        @SerializedName("converted_price")
        @Expose
        private String convertedPrice;

        @SerializedName("currency")
        @Expose
        private Currency currency;

        @SerializedName("min_participants")
        @Expose
        private String minParticipants;

        @SerializedName("max_participants")
        @Expose
        private String maxParticipants;

        @SerializedName("start_date")
        @Expose
        private String startDate;

        @SerializedName("end_date")
        @Expose
        private String endDate;

        @SerializedName("detail")
        @Expose
        private String detail;

        @SerializedName("supplier")
        @Expose
        private String supplier;

        @SerializedName("city_id")
        @Expose
        private int cityId;

        @SerializedName("supplier_city")
        @Expose
        private String supplierCity;

        @SerializedName("location")
        @Expose
        private String location;

        /**
         * These key strings must match the server's JSON exactly, so they stay as written even
         * where they differ from the field names.
         */
        @SerializedName("suppliier_email")
        @Expose
        private String supplierEmail;

        @SerializedName("suppliier_country_code")
        @Expose
        private String supplierCountryCode;

        @SerializedName("suppliier_mobile_number")
        @Expose
        private String supplierMobileNumber;

        public Long getOrderDetailId() {
            return orderDetailId;
        }

        public String getCategory() {
            return category;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getConvertedPrice()
        {
            return convertedPrice;
        }

        public Currency getCurrency() {
            return currency;
        }

        public String getMaxParticipants() {
            return maxParticipants;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getDetail() {
            return detail;
        }

        public String getSupplier() {
            return supplier;
        }

        public String getSupplierCity() {
            return supplierCity;
        }

        public String getLocation() {
            return location;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order defines the parcel layout: one long, two ints, eleven strings, one
            // int, then five strings. Any code that reads this back must use the same types in the
            // same order, or every later value shifts.
            parcel.writeLong(orderDetailId);
            parcel.writeInt(productId);
            parcel.writeInt(quantity);
            parcel.writeString(categoryId);
            parcel.writeString(category);
            parcel.writeString(image);
            parcel.writeString(name);
            parcel.writeString(price);
            parcel.writeString(minParticipants);
            parcel.writeString(maxParticipants);
            parcel.writeString(startDate);
            parcel.writeString(endDate);
            parcel.writeString(detail);
            parcel.writeString(supplier);
            // The single int among the strings; a reader must switch to reading an int at exactly
            // this position.
            parcel.writeInt(cityId);
            parcel.writeString(supplierCity);
            parcel.writeString(location);
            parcel.writeString(supplierEmail);
            parcel.writeString(supplierCountryCode);
            parcel.writeString(supplierMobileNumber);
        }
    }
}
