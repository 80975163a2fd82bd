package com.alnoro.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact's postal address as one formatted text. It goes into a parcel as its single value;
 * equals and hashCode use that value, so ModelContact can compare its address lists.
 */
public class Address implements Parcelable {
    private String value = "";

    protected Address(final Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(final Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(final int size) {
            return new Address[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.value);
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final Address that = (Address) o;
        return (this.value != null) ? this.value.equals(that.value) : (that.value == null);
    }

    public int hashCode() {
        return (this.value != null) ? this.value.hashCode() : 0;
    }
}
