/*
 * A named group of device readings. It has no setters, so values come only from the two-argument
 * constructor; the no-argument form leaves both the name and the list null.
 */
package com.alnoro.model;

import com.alnoro.api.response.device.DeviceReading;

import java.util.ArrayList;

/**
 * Device group data model
 */
public class DeviceGroup {
    private String name;
    private ArrayList<DeviceReading> devices;

    public DeviceGroup() {
        // Empty Constructor
    }

    public DeviceGroup(String name, ArrayList<DeviceReading> devices) {
        this.name = name;
        this.devices = devices;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DeviceReading> getDevices() {
        return devices;
    }
}
