/*
 * A process-wide registry of Bluetooth devices keyed by MAC address, with maps of signal strength
 * and battery level per MAC, a scanning flag and the selected device. Adding or removing a device
 * posts an EventBleDeviceIndex on the default EventBus, carrying 1 for a first add and 2 for a
 * removal.
 */
package com.alnoro.manager;

import com.alnoro.event.EventBleDeviceIndex;
import com.alnoro.model.ModelBleDevice;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager {
    private final static DeviceManager instance = new DeviceManager();
    private java.util.HashMap<String, Integer> rssiByMac = new java.util.HashMap<>();
    private java.util.HashMap<String, Boolean> connectedByMac = new java.util.HashMap<>();

    private java.util.HashMap<String, Integer> batteryByMac = new java.util.HashMap<>();
    private boolean scanning;

    private DeviceManager() {
        // devicesByMac is declared further down but must exist before addDevice or hasDevices
        // runs, so it is created here.
        devicesByMac = new java.util.HashMap<>();
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    public void putRssi(String mac, int rssi) {
        rssiByMac.put(mac, rssi);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    /**
     * Returns -1 for a MAC with no stored level, so a stored -1 looks the same as no level.
     */
    public int getBattery(String address) {
        return batteryByMac.containsKey(address) ? batteryByMac.get(address) : -1;
    }

    public void putBattery(String mac, int battery) {
        batteryByMac.put(mac, battery);
    }

    // Posts event type 1 only when the device was not known yet
    public void addDevice(ModelBleDevice device) {
        // Devices are keyed by MAC, so a later object with the same MAC is ignored and the first
        // one is kept.
        if (!devicesByMac.containsKey(device.getMacAddress())) {
            devicesByMac.put(device.getMacAddress(), device);
            EventBus.getDefault().post(new EventBleDeviceIndex(device, 1));
        }
    }
    private ModelBleDevice selectedDevice;

    public ModelBleDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(ModelBleDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    private java.util.HashMap<String, ModelBleDevice> devicesByMac;

    /**
     * Returns the live map. Changes made through it do not post the events that addDevice and
     * removeDevice post.
     */
    public java.util.HashMap<String, ModelBleDevice> getDevicesByMac() {
        return devicesByMac;
    }

    public boolean hasDevices() {
        return devicesByMac.size() > 0;
    }

    /**
     * Posts event type 2 even when the MAC was never registered, so listeners can receive removals
     * for unknown devices.
     */
    public void removeDevice(ModelBleDevice model) {
        if (devicesByMac.containsKey(model.getMacAddress())) {
            devicesByMac.remove(model.getMacAddress());
        }
        EventBus.getDefault().post(new EventBleDeviceIndex(model, 2));
    }
}
