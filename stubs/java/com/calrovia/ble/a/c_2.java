// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; name as the app calls it): the
// broadcast mode a search listens for.
package com.calrovia.ble.a;

public enum c_2 {
    ALL
}
