// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; getter names as the app calls
// them): what the SDK knows of one scale. The app keeps paired ones in AppSession, so it is
// Serializable and plain enough for Gson.
package com.calrovia.ble.bean;

import java.io.Serializable;

public class LsDeviceInfo implements Serializable {

    private String deviceType;
    private String broadcastId;
    private String deviceName;
    private String macAddress;
    private int pairStatus;
    private int userNumber;
    private String deviceId;

    /**
     * pairStatus 1 means the scale is ready to pair; 0 means it is paired already.
     */
    public LsDeviceInfo(String deviceType, String broadcastId, String deviceName, String macAddress, int pairStatus) {
        this.deviceType = deviceType;
        this.broadcastId = broadcastId;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.pairStatus = pairStatus;
    }

    /** Device type code ("02" is a fat scale). */
    public String a() {
        return deviceType;
    }

    /** Broadcast id. */
    public String b() {
        return broadcastId;
    }

    /** Advertised name. */
    public String d() {
        return deviceName;
    }

    /** The user number bound at pairing. */
    public int e() {
        return userNumber;
    }

    /** Device id, given at pairing. */
    public String h() {
        return deviceId;
    }

    /** Pair status: 1 ready to pair, 0 paired. */
    public int i() {
        return pairStatus;
    }

    /** MAC address. */
    public String k() {
        return macAddress;
    }

    public void setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
