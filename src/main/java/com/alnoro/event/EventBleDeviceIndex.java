package com.alnoro.event;

import com.alnoro.model.ModelBleDevice;

/**
 * Pairs a ModelBleDevice with an int index, both set at construction and read through getters.
 */
public class EventBleDeviceIndex {
    private ModelBleDevice device;
    private int index = 0;

    /**
     * Leaves the device null and the index at 0.
     */
    public EventBleDeviceIndex() {

    }

    public EventBleDeviceIndex(ModelBleDevice device, int index) {
        this.device = device;
        this.index = index;
    }

    public ModelBleDevice getDevice() {
        return device;
    }

    public int getIndex() {
        return index;
    }
}
