/*
 * Pairs a category id and name with its list of time slots. There are no setters, so values come
 * only from the three-argument constructor; the no-argument form leaves the id at 0 and both
 * references null.
 */
package com.alnoro.model;

import com.alnoro.api.response.doctor.TimeSlot;

import java.util.ArrayList;

/**
 * Doctor category Data Model
 */
public class DoctorCategory {
    private int id;
    private String name;
    private ArrayList<TimeSlot> items;

    public DoctorCategory() {
        // Empty Constructor
    }

    public DoctorCategory(int id, String name, ArrayList<TimeSlot> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TimeSlot> getItems() {
        return items;
    }
}
