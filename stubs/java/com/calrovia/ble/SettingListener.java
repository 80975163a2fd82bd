// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): the listener of a device
// setting. The app only names the type (in ProtocolMessage).
package com.calrovia.ble;

public interface SettingListener {
}
