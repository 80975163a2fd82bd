package com.alnoro.app;

import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The scales paired on this phone, keyed by device id. DeviceInfoLoader keeps it in the app
 * preferences under this class's name, which logout removes.
 */
public class AppSession {

    private Map<String, LsDeviceInfo> deviceMap = new HashMap<>();

    public Map<String, LsDeviceInfo> getDeviceMap() {
        return deviceMap;
    }
}
