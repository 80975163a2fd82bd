/*
 * Holds one group of MPAndroidChart bar entries with a timestamp, a payload and a label. Only the
 * entries and the timestamp have getters, and the list is kept by reference, not copied.
 */
package com.alnoro.model;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class BarChartData {

    private ArrayList<BarEntry> entries;
    private long timestamp;
    private Object payload;
    private String label;

    public BarChartData() {
    }

    public BarChartData(ArrayList<BarEntry> entries, long timestamp, Object payload, String label) {
        this.entries = entries;
        this.timestamp = timestamp;
        this.payload = payload;
        this.label = label;
    }

    public ArrayList<BarEntry> getEntries() {
        return entries;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
