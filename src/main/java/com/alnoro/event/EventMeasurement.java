/*
 * Carries one double value, set at construction and read via getValue.
 */
package com.alnoro.event;

public class EventMeasurement {
    private double value;

    public EventMeasurement(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
