/*
 * Holds a user profile for Gson to serialize as a flat JSON object with no "data" wrapper. It
 * covers ids, name, birth date, mobile number, gender, body measures, country code and a diabetic
 * flag. UserProfileBuilder collects values through chained with methods, and build() copies every
 * one into a new UserProfile through its setters. The builder starts each field as an empty
 * string, so a profile from build() carries every key, with "" for values never given. A
 * UserProfile made directly with new instead leaves unset fields null.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Height, weight and waist are strings, so units and number format are whatever the caller
     * passes, and nothing converts or checks them.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("waist")
    @Expose
    private String waist;
    /**
     * The country code is kept apart from mobileNo, so callers set each one separately and they
     * are not joined here.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    /**
     * A string flag whose values are chosen by the caller.
     */
    @SerializedName("is_diabetics")
    @Expose
    private String isDiabetics;

    /**
     * @param id Record id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param userId User ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param name Name of user
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param dob Date of Birth
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * @param mobileNo Mobile number of user
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * @param height Height of user
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @param weight Weight of user
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * @param gender User Gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @param waist Waist of user
     */
    public void setWaist(String waist) {
        this.waist = waist;
    }

    /**
     * @param countryCode Country code of user
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @param isDiabetics Diabetic User
     */
    public void setIsDiabetics(String isDiabetics) {
        this.isDiabetics = isDiabetics;
    }

    /**
     * Unlike the other builders in this package, which leave unset values null, this one starts
     * every field at "" so omitted fields are still sent.
     */
    public static class UserProfileBuilder {

        private String id = "";
        private String userId = "";
        private String name = "";
        private String dob = "";
        private String mobileNo = "";
        private String gender = "";
        private String height = "";
        private String weight = "";
        private String waist = "";
        private String countryCode = "";
        private String isDiabetics = "";

        /**
         * Passing null replaces the "" default with null, and with Gson's default settings that
         * key is then dropped.
         */
        public UserProfileBuilder withId(String id) {
            this.id = id;
            return this;
        }

        public UserProfileBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserProfileBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public UserProfileBuilder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public UserProfileBuilder withMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
            return this;
        }

        public UserProfileBuilder withGender(String gender) {
            this.gender = gender;
            return this;
        }

        public UserProfileBuilder withHeight(String height) {
            this.height = height;
            return this;
        }

        public UserProfileBuilder withWeight(String weight) {
            this.weight = weight;
            return this;
        }

        public UserProfileBuilder withWaist(String waist) {
            this.waist = waist;
            return this;
        }

        public UserProfileBuilder withCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public UserProfileBuilder withIsDiabetics(String isDiabetics) {
            this.isDiabetics = isDiabetics;
            return this;
        }

        /**
         * Copies all eleven values through the setters in one pass. For example, a builder given
         * only withName("A") yields a profile with name "A" and ten empty-string fields.
         */
        public UserProfile build() {
            final UserProfile requestModel = new UserProfile();
            requestModel.setId(this.id);
            requestModel.setUserId(this.userId);
            requestModel.setName(this.name);
            requestModel.setDob(this.dob);
            requestModel.setMobileNo(this.mobileNo);
            requestModel.setGender(this.gender);
            requestModel.setHeight(this.height);
            requestModel.setWeight(this.weight);
            requestModel.setWaist(this.waist);
            requestModel.setCountryCode(this.countryCode);
            requestModel.setIsDiabetics(this.isDiabetics);
            return requestModel;
        }
    }
}
