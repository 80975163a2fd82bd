// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; name as the app calls it): the
// kind of device a search looks for, with the type code LsDeviceInfo.a() reports.
package com.calrovia.ble.a;

public enum e {
    WEIGHT_SCALE("01"), FAT_SCALE("02");

    private final String code;

    e(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
