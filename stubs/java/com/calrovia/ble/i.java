// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; name as the app calls it): the
// pairing callback. a(List) hands over the scale's user slots, a(LsDeviceInfo, int) the pairing
// result, where error code 0 is success.
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.b_2;

import java.util.List;

public interface i {
    void a(List<b_2> users);

    void a(LsDeviceInfo deviceInfo, int errorCode);
}
