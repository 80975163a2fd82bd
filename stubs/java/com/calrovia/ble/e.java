// Stand-in for the vendor scale SDK's manager (com.calrovia.ble, not served; names as the app
// calls them). A plain device stand-in: a search runs the phone's own Bluetooth LE scan and
// reports what it sees as scales; pairing, binding a user number and writing the user profile
// are kept in this manager's memory instead of going to a scale over GATT.
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.a.c_2;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {

    /** User slots on one scale, numbered from 1. */
    private static final int USER_SLOTS = 8;

    private static e instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private LsDeviceInfo pairingDevice;
    private i pairCallback;
    /** Paired scales by MAC. */
    private final Map<String, LsDeviceInfo> pairedDevices = new HashMap<>();
    /** Bound user names per scale MAC, index 0 = user number 1. */
    private final Map<String, String[]> userSlots = new HashMap<>();
    /** The last user profile packet written to each scale, by device id. */
    private final Map<String, byte[]> writtenUserInfo = new HashMap<>();

    private e(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one manager of the process. */
    public static synchronized e a(Context context) {
        if (instance == null) instance = new e(context);
        return instance;
    }

    /** Whether the phone has Bluetooth LE. */
    public boolean b() {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether Bluetooth is on. */
    public boolean c() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Starts a search, ending any earlier one. Each scan result goes to the callback as a device
     * of the first type asked for (an advertisement does not tell the kinds apart), ready to pair
     * unless this manager paired it already.
     */
    public void a(final k callback, final List<com.calrovia.ble.a.e> deviceTypes, c_2 mode) {
        e();
        BluetoothLeScanner scanner = leScanner();
        if (scanner == null || callback == null || deviceTypes == null || deviceTypes.isEmpty()) return;
        final String type = deviceTypes.get(0).getCode();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String mac = result.getDevice().getAddress();
                String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                        ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
                LsDeviceInfo paired = pairedDevices.get(mac);
                callback.a(paired != null ? paired
                        : new LsDeviceInfo(type, mac.replace(":", ""), name, mac, 1));
            }
        };
        scanner.startScan(scanCallback);
    }

    /** Stops the search. */
    public void e() {
        BluetoothLeScanner scanner = leScanner();
        if (scanCallback != null && scanner != null) scanner.stopScan(scanCallback);
        scanCallback = null;
    }

    /**
     * Connects to a scale to pair it: the callback gets the scale's user slots, and later, once
     * a(int, String) binds a user number, the pairing result.
     */
    public void a(final LsDeviceInfo deviceInfo, final i callback) {
        pairingDevice = deviceInfo;
        pairCallback = callback;
        final List<b_2> users = new ArrayList<>();
        String[] names = slotsOf(deviceInfo.k());
        for (int n = 0; n < names.length; n++) users.add(new b_2(n + 1, names[n]));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(users);
            }
        });
    }

    /**
     * Binds user number (1 to 8) under the name on the scale being paired and finishes the
     * pairing: the scale gets its device id and counts as paired. A number out of range fails
     * the pairing with error code 1.
     */
    public void a(int userNumber, String name) {
        final LsDeviceInfo device = pairingDevice;
        final i callback = pairCallback;
        if (device == null || callback == null) return;
        pairingDevice = null;
        pairCallback = null;
        final int errorCode;
        if (userNumber < 1 || userNumber > USER_SLOTS) {
            errorCode = 1;
        } else {
            slotsOf(device.k())[userNumber - 1] = name;
            device.setUserNumber(userNumber);
            device.setDeviceId(device.b());
            device.setPairStatus(0);
            pairedDevices.put(device.k(), device);
            errorCode = 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(device, errorCode);
            }
        });
    }

    /**
     * Writes the user profile to the paired scale whose device id it names; false when no paired
     * scale has that id.
     */
    public boolean a(WeightUserInfo userInfo) {
        for (LsDeviceInfo device : pairedDevices.values()) {
            if (device.h() != null && device.h().equals(userInfo.getDeviceId())) {
                writtenUserInfo.put(device.h(), userInfo.toBytes());
                return true;
            }
        }
        return false;
    }

    /** Drops the scale with this broadcast id or MAC: it is no longer paired. */
    public void disconnect(String address) {
        for (LsDeviceInfo device : new ArrayList<>(pairedDevices.values())) {
            if (device.k().equals(address) || device.b().equals(address)) {
                pairedDevices.remove(device.k());
                writtenUserInfo.remove(device.h());
            }
        }
    }

    private String[] slotsOf(String mac) {
        String[] names = userSlots.get(mac);
        if (names == null) {
            names = new String[USER_SLOTS];
            java.util.Arrays.fill(names, "");
            userSlots.put(mac, names);
        }
        return names;
    }

    private BluetoothLeScanner leScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }
}
