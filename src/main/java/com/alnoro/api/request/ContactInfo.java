/*
 * One contact entry with a name, number and email, mapped by Gson to JSON keys. The no-argument
 * constructor leaves all three null, and the other constructor fills them in order.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("email")
    @Expose
    private String email;

    public ContactInfo() {
    }

    public ContactInfo(String name, String contactNumber,String email) {
        this.name = name;
        this.contactNumber = contactNumber;
        this.email = email;
    }

}
