/*
 * Holds one contact's names, work details, web address, nickname, photo, notes, phone, email and
 * address lists, two flags, and a type and label, and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor must list the same fields in the same order, because a
 * Parcel is read back by position. CREATOR gives the framework access to that constructor. equals
 * and hashCode cover the same sixteen fields, so a contact that makes an unchanged round trip
 * compares equal to the original, provided the list element types define equals by value.
 */
package com.alnoro.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelContact implements Parcelable {
    /**
     * The text fields start as empty strings, but setters and the Parcel constructor can still
     * store null. That is why equals and hashCode check each of them for null.
     */
    private String firstName = "", lastName = "", organization = "", department = "", jobTitle = "", url = "", nickname = "";
    private String notes = "", type, label;
    /**
     * Compared and hashed by byte content through Arrays, not by reference. It stays null unless a
     * Parcel supplies an array.
     */
    private byte[] photo = null;
    /**
     * Each contact creates its own lists. The getters return these same instances, so entries
     * added through a getter's result end up in this contact.
     */
    private ArrayList<PhoneOrEmail> phones = new ArrayList<PhoneOrEmail>(), emails = new ArrayList<PhoneOrEmail>();
    private ArrayList<Address> addresses = new ArrayList<Address>();
    private boolean primary = false, favorite = false;


    public static final Creator<ModelContact> CREATOR = new Creator<ModelContact>() {
        @Override
        public ModelContact createFromParcel(Parcel source) {
            return new ModelContact(source);
        }

        @Override
        public ModelContact[] newArray(int size) {
            return new ModelContact[size];
        }
    };

    /**
     * type starts as the string "0" and label as empty, the same defaults the Parcel constructor
     * sets before it reads.
     */
    public ModelContact() {
        this.type = "0";
        this.label = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven name and work strings, the photo
     * bytes, notes, phones, emails, addresses, the two flag bytes, then type and label. A new
     * field needs its read and its write at matching positions; otherwise every later value lands
     * in the wrong field. The defaults assigned first are all overwritten below.
     */
    protected ModelContact(final Parcel in) {
        this.primary = false;
        this.favorite = false;
        this.type = "0";
        this.label = "";
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.organization = in.readString();
        this.department = in.readString();
        this.jobTitle = in.readString();
        this.url = in.readString();
        this.nickname = in.readString();
        // createByteArray returns null when a null photo was written, which matches the field's
        // default.
        this.photo = in.createByteArray();
        this.notes = in.readString();
        this.phones = in.createTypedArrayList(PhoneOrEmail.CREATOR);
        this.emails = in.createTypedArrayList(PhoneOrEmail.CREATOR);
        this.addresses = in.createTypedArrayList(Address.CREATOR);
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.primary = in.readByte() != 0x0;
        this.favorite = in.readByte() != 0x0;
        this.type = in.readString();
        this.label = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.organization);
        dest.writeString(this.department);
        dest.writeString(this.jobTitle);
        dest.writeString(this.url);
        dest.writeString(this.nickname);
        dest.writeByteArray(this.photo);
        dest.writeString(this.notes);
        dest.writeTypedList(this.phones);
        dest.writeTypedList(this.emails);
        dest.writeTypedList(this.addresses);
        dest.writeByte((byte)(this.primary ? 1 : 0));
        dest.writeByte((byte)(this.favorite ? 1 : 0));
        dest.writeString(this.type);
        dest.writeString(this.label);
    }

    /**
     * firstName and lastName have no setter. Apart from their empty defaults, only the Parcel
     * constructor assigns them.
     */
    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(final String organization) {
        this.organization = organization;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(final String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return this.jobTitle;
    }

    public void setJobTitle(final String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this contact's photo and its
     * hash.
     */
    public byte[] getPhoto() {
        return this.photo;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    /**
     * This getter and the next two return the live lists, not copies.
     */
    public ArrayList<PhoneOrEmail> getPhones() {
        return this.phones;
    }

    public ArrayList<PhoneOrEmail> getEmails() {
        return this.emails;
    }

    public ArrayList<Address> getAddresses() {
        return this.addresses;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public void setPrimary(final boolean primary) {
        this.primary = primary;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * type and label, like the names, are assigned only by the constructors.
     */
    public String getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * ModelContact. Strings are compared null-safely and photo by byte content. The lists use
     * ArrayList.equals, which also requires the elements to be in the same order.
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final ModelContact that = (ModelContact)o;
        return this.isPrimary() == that.isPrimary() && this.isFavorite() == that.isFavorite() && ((this.getFirstName() != null) ? this.getFirstName().equals(that.getFirstName()) : (that.getFirstName() == null)) && ((this.getLastName() != null) ? this.getLastName().equals(that.getLastName()) : (that.getLastName() == null)) && ((this.getOrganization() != null) ? this.getOrganization().equals(that.getOrganization()) : (that.getOrganization() == null)) && ((this.getDepartment() != null) ? this.getDepartment().equals(that.getDepartment()) : (that.getDepartment() == null)) && ((this.getJobTitle() != null) ? this.getJobTitle().equals(that.getJobTitle()) : (that.getJobTitle() == null)) && ((this.getUrl() != null) ? this.getUrl().equals(that.getUrl()) : (that.getUrl() == null)) && ((this.getNickname() != null) ? this.getNickname().equals(that.getNickname()) : (that.getNickname() == null)) && Arrays.equals(this.getPhoto(), that.getPhoto()) && ((this.getNotes() != null) ? this.getNotes().equals(that.getNotes()) : (that.getNotes() == null)) && ((this.getPhones() != null) ? this.getPhones().equals(that.getPhones()) : (that.getPhones() == null)) && ((this.getEmails() != null) ? this.getEmails().equals(that.getEmails()) : (that.getEmails() == null)) && ((this.getAddresses() != null) ? this.getAddresses().equals(that.getAddresses()) : (that.getAddresses() == null)) && ((this.getType() != null) ? this.getType().equals(that.getType()) : (that.getType() == null)) && ((this.getLabel() != null) ? this.getLabel().equals(that.getLabel()) : (that.getLabel() == null));
    }

    /**
     * Combines the same fields that equals compares. Each step multiplies the running total by 31
     * and adds the next field's hash, using 0 for null and 1 or 0 for the flags, so contacts that
     * are equal get equal hashes. The int arithmetic wraps on overflow. The mutable lists are
     * included, so adding entries changes the hash.
     */
    public int hashCode() {
        int result = (this.getFirstName() != null) ? this.getFirstName().hashCode() : 0;
        result = 31 * result + ((this.getLastName() != null) ? this.getLastName().hashCode() : 0);
        result = 31 * result + ((this.getOrganization() != null) ? this.getOrganization().hashCode() : 0);
        result = 31 * result + ((this.getDepartment() != null) ? this.getDepartment().hashCode() : 0);
        result = 31 * result + ((this.getJobTitle() != null) ? this.getJobTitle().hashCode() : 0);
        result = 31 * result + ((this.getUrl() != null) ? this.getUrl().hashCode() : 0);
        result = 31 * result + ((this.getNickname() != null) ? this.getNickname().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(this.getPhoto());
        result = 31 * result + ((this.getNotes() != null) ? this.getNotes().hashCode() : 0);
        result = 31 * result + ((this.getPhones() != null) ? this.getPhones().hashCode() : 0);
        result = 31 * result + ((this.getEmails() != null) ? this.getEmails().hashCode() : 0);
        result = 31 * result + ((this.getAddresses() != null) ? this.getAddresses().hashCode() : 0);
        result = 31 * result + (this.isPrimary() ? 1 : 0);
        result = 31 * result + (this.isFavorite() ? 1 : 0);
        result = 31 * result + ((this.getType() != null) ? this.getType().hashCode() : 0);
        result = 31 * result + ((this.getLabel() != null) ? this.getLabel().hashCode() : 0);
        return result;
    }
}
