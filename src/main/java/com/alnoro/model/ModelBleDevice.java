package com.alnoro.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth device the app has seen or stored (the BleDevice table). macAddress is the MAC as
 * the system gives it ("AA:BB:CC:11:22:33"); key is the user_id column; lastSeen is
 * last_data_update_time, the time of the newest reading pulled from the device (0: none yet).
 * status is "Connected" once paired or connected, "None" before.
 */
public class ModelBleDevice implements Parcelable {

    private String name;
    private String macAddress;
    private String label;
    private String key = "";
    private String status = "None";
    private long lastSeen;
    private BluetoothDevice bluetoothDevice;

    public ModelBleDevice() {
    }

    public ModelBleDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        this.name = bluetoothDevice.getName();
        this.macAddress = bluetoothDevice.getAddress();
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected ModelBleDevice(Parcel in) {
        name = in.readString();
        macAddress = in.readString();
        label = in.readString();
        key = in.readString();
        status = in.readString();
        lastSeen = in.readLong();
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<ModelBleDevice> CREATOR = new Creator<ModelBleDevice>() {
        @Override
        public ModelBleDevice createFromParcel(Parcel in) {
            return new ModelBleDevice(in);
        }

        @Override
        public ModelBleDevice[] newArray(int size) {
            return new ModelBleDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(macAddress);
        dest.writeString(label);
        dest.writeString(key);
        dest.writeString(status);
        dest.writeLong(lastSeen);
        dest.writeParcelable(bluetoothDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * The display name ("Blood Pressure", "Glucose", ...).
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The user the device belongs to.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setConnectionState(String status) {
        this.status = status;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastUpdated(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Null unless the device was built from a scan result.
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
