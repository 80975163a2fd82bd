package com.alnoro.event;

import android.bluetooth.BluetoothGatt;

/**
 * Bundles a BluetoothGatt with the status and new-state integers; the only way to read them back
 * is through the toString text.
 */
public class EventBleConnectionState {
    private BluetoothGatt gatt;
    private int status;
    private int newState;

    /**
     * Leaves gatt null and both integers at zero.
     */
    public EventBleConnectionState() {

    }

    public EventBleConnectionState(BluetoothGatt gatt, int status, int newState) {
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;

    }

    @Override
    public String toString() {
        return "EventBleConnectionState{" +
                "gatt=" + gatt +
                ", status=" + status +
                ", newState=" + newState +
                '}';
    }
}
