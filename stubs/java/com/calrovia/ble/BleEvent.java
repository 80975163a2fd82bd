// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): an event the SDK reports.
// The app only names the type (in BleCallback), so no event is listed.
package com.calrovia.ble;

public enum BleEvent {
}
