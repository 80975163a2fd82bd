/*
 * A mutable profile built up through setters. It holds a title, a subtitle, availability and
 * online flags, and a list of DeviceKey entries that addDoctor appends one at a time.
 */
package com.alnoro.model;

import com.alnoro.api.response.doctor.DeviceKey;

import java.util.ArrayList;

/**
 * Doctor profile
 */
public class DoctorProfile {
    private String title;
    private String subtitle;
    private boolean available;
    private boolean online;
    /**
     * Starts as an empty list, and getDoctors returns this same list, so a caller that changes it
     * changes the profile.
     */
    private ArrayList<DeviceKey> doctors = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public ArrayList<DeviceKey> getDoctors() {
        return doctors;
    }

    public void addDoctor(DeviceKey doctor) {
        // Recreates the list if the field is null, so adding never fails on a null list.
        if (this.doctors == null) {
            this.doctors = new ArrayList<>();
        }
        this.doctors.add(doctor);
    }
}
