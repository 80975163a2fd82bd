/*
 * Represents a week of time slots as seven lists serialized under the keys "1" to "7". There are
 * no setters: callers get a day's list through its getter and add entries to it directly, so the
 * object is filled in place.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class WeekSlots {

    /**
     * Each list starts empty, so a fresh WeekSlots serializes as seven empty arrays and its
     * getters return non-null lists.
     */
    @Expose
    @SerializedName("1")
    private List<String> day1Slots = new ArrayList<>();

    @Expose
    @SerializedName("2")
    private List<String> day2Slots = new ArrayList<>();

    @Expose
    @SerializedName("3")
    private List<String> day3Slots = new ArrayList<>();

    @Expose
    @SerializedName("4")
    private List<String> day4Slots = new ArrayList<>();

    @Expose
    @SerializedName("5")
    private List<String> day5Slots = new ArrayList<>();

    @Expose
    @SerializedName("6")
    private List<String> day6Slots = new ArrayList<>();

    @Expose
    @SerializedName("7")
    private List<String> day7Slots = new ArrayList<>();

    public List<String> getDay1Slots() {
        return day1Slots;
    }

    public List<String> getDay2Slots() {
        return day2Slots;
    }

    public List<String> getDay3Slots() {
        return day3Slots;
    }

    public List<String> getDay4Slots() {
        return day4Slots;
    }

    public List<String> getDay5Slots() {
        return day5Slots;
    }

    public List<String> getDay6Slots() {
        return day6Slots;
    }

    public List<String> getDay7Slots() {
        return day7Slots;
    }
}
