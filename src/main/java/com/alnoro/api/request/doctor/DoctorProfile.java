/*
 * Holds a doctor's profile as a flat JSON object of string fields plus two weekly schedules,
 * open_time and close_time, each a WeekSlots object. DoctorProfileBuilder gathers values through
 * chained setters, and build() copies all eighteen of its fields onto a fresh DoctorProfile
 * through the profile's own setters. Nothing is validated or converted on the way, so every value,
 * including coordinates and date of birth, is sent exactly as the caller's string, and any value
 * never set stays null.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorProfile {

    /**
     * Like every field below, id has no initial value; a profile created with new DoctorProfile()
     * and no setters serializes as an empty object under Gson's defaults.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * height and weight have setters on the profile but none on DoctorProfileBuilder. A profile
     * made by build() therefore always carries null for them, and Gson leaves null fields out
     * unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("height")
    private String height;

    @Expose
    @SerializedName("weight")
    private String weight;

    /**
     * dob is a plain string; no date format is imposed here, so the server sees whatever text the
     * caller supplied.
     */
    @Expose
    @SerializedName("dob")
    private String dob;

    /**
     * mobile_number and country_code are sent as two separate keys; nothing here joins them or
     * checks that both are present.
     */
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("specializations")
    private String specializations;

    @Expose
    @SerializedName("languages_spoken")
    private String languagesSpoken;

    @Expose
    @SerializedName("currently_in")
    private String currentlyIn;

    @Expose
    @SerializedName("overview")
    private String overview;

    @Expose
    @SerializedName("education")
    private String education;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * latitude and longitude are strings, so they are written as quoted JSON strings, not numbers;
     * a caller converting from a double decides the decimal formatting.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    /**
     * openTime and closeTime are separate WeekSlots objects keyed by day number; passing the same
     * instance to both makes the two keys serialize identical lists.
     */
    @Expose
    @SerializedName("open_time")
    private WeekSlots openTime;

    @Expose
    @SerializedName("close_time")
    private WeekSlots closeTime;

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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSpecializations(String specializations) {
        this.specializations = specializations;
    }

    public void setLanguagesSpoken(String languagesSpoken) {
        this.languagesSpoken = languagesSpoken;
    }

    public void setCurrentlyIn(String currentlyIn) {
        this.currentlyIn = currentlyIn;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOpenTime(WeekSlots openTime) {
        this.openTime = openTime;
    }

    public void setCloseTime(WeekSlots closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * The builder has no required fields, so build() can be called at any point. Each call yields
     * a new DoctorProfile from the current values, so one builder can produce several profiles
     * that share the same WeekSlots instances.
     */
    public static class DoctorProfileBuilder {

        /**
         * All builder fields default to null, unlike the empty-string defaults in
         * DeviceKeysEnvelope, so an unset value is left out of the JSON rather than sent as empty.
         */
        private String id;
        private String email;
        private String name;
        private String height;
        private String weight;
        private String dob;
        private String mobileNumber;
        private String countryCode;
        private String specializations;
        private String languagesSpoken;
        private String currentlyIn;
        private String overview;
        private String education;
        private String address;
        private String latitude;
        private String longitude;
        private WeekSlots openTime;
        private WeekSlots closeTime;

        public DoctorProfileBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public DoctorProfileBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public DoctorProfileBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DoctorProfileBuilder setDob(String dob) {
            this.dob = dob;
            return this;
        }

        public DoctorProfileBuilder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public DoctorProfileBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public DoctorProfileBuilder setSpecializations(String specializations) {
            this.specializations = specializations;
            return this;
        }

        public DoctorProfileBuilder setCurrentlyIn(String currentlyIn) {
            this.currentlyIn = currentlyIn;
            return this;
        }

        public DoctorProfileBuilder setLanguagesSpoken(String languagesSpoken) {
            this.languagesSpoken = languagesSpoken;
            return this;
        }

        public DoctorProfileBuilder setOverview(String overview) {
            this.overview = overview;
            return this;
        }

        public DoctorProfileBuilder setEducation(String education) {
            this.education = education;
            return this;
        }

        public DoctorProfileBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public DoctorProfileBuilder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public DoctorProfileBuilder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Keeps a reference to the given WeekSlots, so day lists filled in through its getters
         * after this call, but before serialization, still appear in the request.
         */
        public DoctorProfileBuilder setOpenTime(WeekSlots openTime) {
            this.openTime = openTime;
            return this;
        }

        public DoctorProfileBuilder setCloseTime(WeekSlots closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        /**
         * Each value is copied by reference into the new profile. A later profile built from the
         * same builder is unaffected by setters called on an earlier one, but the WeekSlots
         * objects stay shared between them.
         */
        public DoctorProfile build() {
            final DoctorProfile doctorProfile = new DoctorProfile();

            doctorProfile.setId(id);
            doctorProfile.setEmail(email);
            doctorProfile.setName(name);
            doctorProfile.setHeight(height);
            doctorProfile.setWeight(weight);
            doctorProfile.setDob(dob);
            doctorProfile.setMobileNumber(mobileNumber);
            doctorProfile.setCountryCode(countryCode);
            doctorProfile.setSpecializations(specializations);
            doctorProfile.setLanguagesSpoken(languagesSpoken);
            doctorProfile.setCurrentlyIn(currentlyIn);
            doctorProfile.setOverview(overview);
            doctorProfile.setEducation(education);
            doctorProfile.setAddress(address);
            doctorProfile.setLatitude(latitude);
            doctorProfile.setLongitude(longitude);
            doctorProfile.setOpenTime(openTime);
            doctorProfile.setCloseTime(closeTime);

            return doctorProfile;
        }
    }
}
