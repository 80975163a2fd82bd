/*
 * A process-wide map from string keys to DeviceInfo responses, looked up by key or by scanning for
 * a device id.
 */
package com.alnoro.manager;

import com.alnoro.api.response.device.DeviceInfo;

import java.util.HashMap;

public class ApiDeviceCache {
    private final static ApiDeviceCache instance = new ApiDeviceCache();
    private HashMap<String, DeviceInfo> responsesByKey = new HashMap<>();

    private ApiDeviceCache() {
    }

    public static ApiDeviceCache getInstance() {
        return instance;
    }

    public void putResponse(String key, DeviceInfo deviceInfo) {
        responsesByKey.put(key, deviceInfo);
    }

    /**
     * Returns null both for an absent key and for a key stored with null.
     */
    public DeviceInfo getResponse(String key) {
        if (responsesByKey.containsKey(key)) {
            return responsesByKey.get(key);
        }
        return null;
    }

    /**
     * Compares the id as text. If several entries match, the first in HashMap iteration order
     * wins, and that order is unspecified.
     */
    public DeviceInfo findResponseById(String idNumber) {
        for (DeviceInfo deviceInfo : responsesByKey.values()) {
            if (idNumber.equals(String.valueOf(deviceInfo.getDeviceId())))
                return deviceInfo;
        }
        return null;
    }
}
