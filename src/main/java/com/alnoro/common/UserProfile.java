/*
 * Holds one family member's profile as plain fields that callers fill through setters and read
 * back through getters. Nothing is checked, converted or derived, so a value comes back exactly as
 * it was set, and an unset field keeps Java's default of null, 0 or 0.0.
 */
package com.alnoro.common;

/**
 * The profile of the family member a scale user number is bound to, from which the scale's user
 * info is written. Height is in metres.
 */
public class UserProfile {
    private String name;
    private Gender gender;
    private int athleteType;
    private String birthday;
    /**
     * age is stored apart from birthday and is never computed from it, so a caller that sets one
     * must keep the other consistent itself.
     */
    private int age;
    private float height;
    private float weight;
    private WeightUnit weightUnit;
    /**
     * goalWeight is a double while weight is a float, and neither is converted when weightUnit
     * changes.
     */
    private double goalWeight;
    private DistanceUnit distanceUnit;
    private TimeFormat timeFormat;
    private WeekStart weekStart;
    private int activityLevel;
    private String active;

    public void setName(String name) {
        this.name = name;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    /**
     * "yyyy-MM-dd", or "" when unknown.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Stored as given, so a height passed in centimetres would not be rescaled to metres.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    public double getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(double goalWeight) {
        this.goalWeight = goalWeight;
    }

    public void setDistanceUnit(DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setWeekStart(WeekStart weekStart) {
        this.weekStart = weekStart;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
