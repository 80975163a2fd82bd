// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): a command a device reports.
// The app only names the type (in BleCallback), so no command is listed.
package com.calrovia.ble;

public enum BleCommand {
}
