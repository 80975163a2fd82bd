/*
 * A Parcelable holding a string value, a label and an int type, used for each phone or email entry
 * of a contact. It is written and read in the order value, label, type, and compared by value.
 */
package com.alnoro.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneOrEmail implements Parcelable {
    /**
     * Must read in writeToParcel's order: value, label, then type. The empty-string assignments
     * above the reads are overwritten at once.
     */
    protected PhoneOrEmail(final Parcel in) {
        this.value = "";
        this.label = "";
        this.value = in.readString();
        this.label = in.readString();
        this.type = in.readInt();
    }
    public static final Parcelable.Creator<PhoneOrEmail> CREATOR = new Parcelable.Creator<PhoneOrEmail>()
    {
        @Override
        public PhoneOrEmail createFromParcel(final Parcel source) {
            return new PhoneOrEmail(source);
        }
        
        @Override
        public PhoneOrEmail[] newArray(final int size) {
            return new PhoneOrEmail[size];
        }
    };
    private String value, label;
    private int type;
    
    public PhoneOrEmail() {
        this.value = "";
        this.label = "";
    }
    
    /**
     * label keeps its empty default, and type is stored as given.
     */
    public PhoneOrEmail(final String value, final int type) {
        this.value = "";
        this.label = "";
        this.value = value;
        this.type = type;
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.value);
        dest.writeString(this.label);
        dest.writeInt(this.type);
    }
    
    public String getValue() {
        return this.value;
    }
    
    public void setValue(final String value) {
        this.value = value;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public int getType() {
        return this.type;
    }
    
    public void setType(final int type) {
        this.type = type;
    }
    
    /**
     * Equal only for the same class, the same type number, and value and label strings that match
     * null-safely.
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final PhoneOrEmail that = (PhoneOrEmail)o;
        return this.getType() == that.getType() && ((this.getValue() != null) ? this.getValue().equals(that.getValue()) : (that.getValue() == null)) && ((this.getLabel() != null) ? this.getLabel().equals(that.getLabel()) : (that.getLabel() == null));
    }
    
    /**
     * Example: value null, label null and type 2 give 0, then 31*0+0=0, then 31*0+2=2. The result
     * is 961 times the value hash plus 31 times the label hash plus type, so two entries that
     * differ only in type differ in hash by exactly that difference.
     */
    public int hashCode() {
        int result = (this.getValue() != null) ? this.getValue().hashCode() : 0;
        result = 31 * result + ((this.getLabel() != null) ? this.getLabel().hashCode() : 0);
        result = 31 * result + this.getType();
        return result;
    }
}
