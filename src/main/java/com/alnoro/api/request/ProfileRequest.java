/*
 * Profile update body sent flat, with no data wrapper, e.g. {"id": ..., "email": ..., "height":
 * ..., "mobile_number": ...}. ProfileRequestBuilder collects the values, and build() copies them
 * onto a new ProfileRequest. Most fields go through setters; the two phone fields have no setter
 * and are assigned directly. The builder starts almost every field as an empty string, so a built
 * request sends "" for anything not given, whereas the phone fields start null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequest {

    /**
     * id, email, name and dob start as empty strings, while the other fields start null. build()
     * overwrites all of them with the builder's values, so these defaults matter only for a
     * ProfileRequest created with new directly.
     */
    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("height")
    @Expose
    private String height;

    @SerializedName("weight")
    @Expose
    private String weight;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("waist")
    @Expose
    private String waist;

    @SerializedName("dob")
    @Expose
    private String dob = "";

    @SerializedName("is_diabetics")
    @Expose
    private String isDiabetics;

    @SerializedName("branch_location")
    @Expose
    private String branchLocation;

    @SerializedName("staff_unique_no")
    @Expose
    private String staffUniqueNo;

    /**
     * The phone the profile screen edits; left null, and so omitted, unless set.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    /**
     * Each setter replaces the field outright; a null argument removes the empty-string default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setIsDiabetics(String isDiabetics) {
        this.isDiabetics = isDiabetics;
    }

    public void setBranchLocation(String branchLocation) {
        this.branchLocation = branchLocation;
    }

    public void setStaffUniqueNo(String staffUniqueNo) {
        this.staffUniqueNo = staffUniqueNo;
    }

    /**
     * Every field except countryCode and mobileNumber defaults to "", so a skipped with-call still
     * yields an empty string in the JSON. Passing null to a with-call replaces that default with
     * null.
     */
    public static class ProfileRequestBuilder {

        private String id = "";

        private String email ="";

        private String name ="";

        private String gender ="";

        private String height ="";

        private String weight ="";

        private String waist ="";

        private String dob ="";

        private String isDiabetics ="";

        private String branchLocation ="";

        private String staffUniqueNo ="";

        /**
         * No default, so these stay null unless withCountryCode or withMobileNumber is called.
         */
        private String countryCode;

        private String mobileNumber;

        public ProfileRequestBuilder withId(String id) {
            this.id = id;
            return this;
        }

        public ProfileRequestBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        public ProfileRequestBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ProfileRequestBuilder withGender(String gender) {
            this.gender = gender;
            return this;
        }

        public ProfileRequestBuilder withHeight(String height) {
            this.height = height;
            return this;
        }

        public ProfileRequestBuilder withWeight(String weight) {
            this.weight = weight;
            return this;
        }

        public ProfileRequestBuilder withWaist(String waist) {
            this.waist = waist;
            return this;
        }

        public ProfileRequestBuilder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public ProfileRequestBuilder withIsDiabetics(String isDiabetics) {
            this.isDiabetics = isDiabetics;
            return this;
        }

        public ProfileRequestBuilder withBranchLocation(String branchLocation) {
            this.branchLocation = branchLocation;
            return this;
        }

        public ProfileRequestBuilder withStaffUniqueNo(String staffUniqueNo) {
            this.staffUniqueNo = staffUniqueNo;
            return this;
        }

        public ProfileRequestBuilder withCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public ProfileRequestBuilder withMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        /**
         * Worked case: new ProfileRequestBuilder().withId("9").withName("A").build() gives id "9"
         * and name "A". Every other string field is "", and country_code and mobile_number are
         * null, which Gson leaves out under its default settings.
         */
        public ProfileRequest build() {

            ProfileRequest profileRequest = new ProfileRequest();

            profileRequest.setId(id);
            profileRequest.setEmail(email);
            profileRequest.setName(name);
            profileRequest.setGender(gender);
            profileRequest.setHeight(height);
            profileRequest.setWeight(weight);
            profileRequest.setWaist(waist);
            profileRequest.setDob(dob);
            profileRequest.setIsDiabetics(isDiabetics);
            profileRequest.setBranchLocation(branchLocation);
            profileRequest.setStaffUniqueNo(staffUniqueNo);
            // These two fields have no setters. The nested builder can assign the private fields
            // directly because it is declared inside ProfileRequest.
            profileRequest.countryCode = countryCode;
            profileRequest.mobileNumber = mobileNumber;

            return profileRequest;
        }
    }
}
