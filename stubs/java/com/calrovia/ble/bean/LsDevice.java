// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): a device entry of a device list.
// The app only names the type (in BleCallback).
package com.calrovia.ble.bean;

public class LsDevice {
}
