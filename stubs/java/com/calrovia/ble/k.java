// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; name as the app calls it): the
// search callback, called once for each device a search finds.
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

public interface k {
    void a(LsDeviceInfo deviceInfo);
}
