/*
 * Groups a BluetoothDevice, a list of IModelBloodTest entries and a message, set at construction
 * and read through getters.
 */
package com.alnoro.event;

import android.bluetooth.BluetoothDevice;

import com.alnoro.model.IModelBloodTest;

import java.util.ArrayList;

public class EventBleDeviceTests {
    private BluetoothDevice device;
    private ArrayList<IModelBloodTest> tests = new ArrayList<>();
    private String message = "";

    /**
     * This form gives an empty list and an empty message rather than null; the device stays null.
     */
    public EventBleDeviceTests() {

    }

    public EventBleDeviceTests(BluetoothDevice device, ArrayList<IModelBloodTest> tests, String message) {
        this.device = device;
        // Keeps the caller's list object itself, so later changes to it show through getTests.
        this.tests = tests;
        this.message = message;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ArrayList<IModelBloodTest> getTests() {
        return tests;
    }

    public String getMessage() {
        return message;
    }
}
