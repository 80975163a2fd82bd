package com.alnoro.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.database.BleDeviceDao;
import com.alnoro.database.BloodGlucoseDao;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.event.EventBleConnectionState;
import com.alnoro.event.EventBleDeviceTests;
import com.alnoro.event.EventBleScanResult;
import com.alnoro.event.EventStatusMessage;
import com.alnoro.manager.DeviceManager;
import com.alnoro.model.IModelBloodTest;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.utils.ByteUtils;
import com.alnoro.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Background Bluetooth LE scan for the blood pressure and glucose meters and Checkme devices
 * (the scales go through their vendor SDK instead). Each sighting of such a device is posted as
 * EventBleScanResult; a device this user registered is also kept in DeviceManager with its rssi
 * and last data time. DeviceManager.isScanning tells whether a scan runs. A scan that cannot start
 * posts EventStatusMessage with the scanner's error code.
 * A registered blood pressure or glucose meter is connected over GATT (the Bluetooth SIG Blood
 * Pressure and Glucose services): its battery level is read, then its measurement characteristic
 * enabled, on which the meter sends its stored readings and disconnects. Readings newer than the
 * device's last data time go into the BloodPressure / BloodGlucose tables and out as
 * EventBleDeviceTests.
 */
public class BluetoothLeScanService extends Service {
    private static final String TAG = BluetoothLeScanService.class.getSimpleName();
    private static final String ACTION_START_SCAN = "com.alnoro.services.action.START_SCAN";

    /** The running service, so a stop needs no new start. */
    private static BluetoothLeScanService instance;

    static final UUID BP_SERVICE = sigUuid(0x1810), BP_MEASUREMENT = sigUuid(0x2A35);
    static final UUID GLUCOSE_SERVICE = sigUuid(0x1808), GLUCOSE_MEASUREMENT = sigUuid(0x2A18);
    static final UUID BATTERY_SERVICE = sigUuid(0x180F), BATTERY_LEVEL = sigUuid(0x2A19);
    static final UUID CLIENT_CONFIG = sigUuid(0x2902);

    private BluetoothLeScannerCompat scanner;
    private boolean scanning;
    /** Open meter connections and the readings each has sent so far, by MAC. */
    private final Map<String, ArrayList<IModelBloodTest>> connections = new HashMap<>();

    public static void startScan(Context context) {
        context.startService(new Intent(context, BluetoothLeScanService.class).setAction(ACTION_START_SCAN));
    }

    /** Stops the scan and keeps the service; nothing happens when it does not run. */
    public static void stopScan(Context context) {
        if (instance != null) {
            instance.stopScanning();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        scanner = BluetoothLeScannerCompat.getScanner();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_SCAN.equals(intent.getAction())) {
            startScanning();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopScanning();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startScanning() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning || adapter == null || !adapter.isEnabled()) return;
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .build();
        try {
            scanner.startScan(null, settings, scanCallback);
            scanning = true;
            DeviceManager.getInstance().setScanning(true);
        } catch (RuntimeException e) {
            // No location permission, or Bluetooth went off meanwhile.
            Log.e(TAG, "startScan: " + e.getMessage());
        }
    }

    private void stopScanning() {
        if (!scanning) return;
        scanning = false;
        DeviceManager.getInstance().setScanning(false);
        try {
            scanner.stopScan(scanCallback);
        } catch (RuntimeException e) {
            Log.e(TAG, "stopScan: " + e.getMessage());
        }
    }

    /** Blood pressure (HL158HC, SFBPBLE), glucose (HL568HC, SFBGBLE) and Checkme devices. */
    static boolean isCollectedDevice(String name) {
        return !TextUtils.isEmpty(name) && (name.contains("HL158HC") || name.contains("SFBPBLE")
                || name.contains("HL568HC") || name.contains("SFBGBLE") || name.contains("Checkme"));
    }

    private void onDeviceFound(int callbackType, ScanResult result) {
        String name = result.getDevice().getName();
        if (TextUtils.isEmpty(name) && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        if (!isCollectedDevice(name)) return;
        String address = result.getDevice().getAddress();
        DeviceManager.getInstance().putRssi(address, result.getRssi());
        if (UserPreferences.getInstance(this).hasMacAddress(address)) {
            ModelBleDevice device = new ModelBleDevice(result.getDevice());
            device.setName(name);
            long lastUpdate = BleDeviceDao.create(this).getLastUpdateTime(address);
            if (lastUpdate > 0) device.setLastUpdated(lastUpdate);
            DeviceManager.getInstance().addDevice(device);
            boolean connect;
            synchronized (connections) {
                connect = !name.contains("Checkme") && !connections.containsKey(address);
                if (connect) connections.put(address, new ArrayList<>());
            }
            if (connect) result.getDevice().connectGatt(this, false, gattCallback);
        }
        EventBus.getDefault().post(new EventBleScanResult(callbackType, result));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(callbackType, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            scanning = false;
            DeviceManager.getInstance().setScanning(false);
            EventBus.getDefault().post(new EventStatusMessage(errorCode, "Bluetooth scan failed"));
        }
    };

    static UUID sigUuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /** IEEE-11073 16-bit SFLOAT, least significant byte first. */
    static float sfloat(byte[] value, int offset) {
        int raw = (value[offset] & 0xff) | (value[offset + 1] & 0xff) << 8;
        int mantissa = raw & 0x0fff;
        int exponent = raw >> 12;
        if (mantissa >= 0x0800) mantissa -= 0x1000;
        if (exponent >= 0x08) exponent -= 0x10;
        return (float) (mantissa * Math.pow(10, exponent));
    }

    /** Date-time of 7 bytes (year least significant byte first, month, day, hour, minute, second). */
    static long dateTime(byte[] value, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((value[offset] & 0xff) | (value[offset + 1] & 0xff) << 8, value[offset + 2] - 1,
                value[offset + 3], value[offset + 4], value[offset + 5], value[offset + 6]);
        return calendar.getTimeInMillis();
    }

    /**
     * A Blood Pressure Measurement (flags; systolic, diastolic, mean arterial pressure; time stamp,
     * pulse rate, user id and measurement status as the flags tell) in mmHg.
     */
    static ModelBloodPressureData bloodPressure(byte[] value, String address, String userId) {
        int flags = value[0];
        int offset = 7;
        ModelBloodPressureData data = new ModelBloodPressureData();
        data.setUserId(userId);
        data.setMacAddress(address);
        data.setSystolic(String.valueOf(Math.round(sfloat(value, 1))));
        data.setDiastolic(String.valueOf(Math.round(sfloat(value, 3))));
        if ((flags & 0x02) != 0) {
            data.setMeasuredAt(dateTime(value, offset));
            offset += 7;
        }
        if ((flags & 0x04) != 0) {
            data.setPulse(String.valueOf(Math.round(sfloat(value, offset))));
            offset += 2;
        }
        if ((flags & 0x08) != 0) offset++;
        boolean irregular = (flags & 0x10) != 0 && (value[offset] & 0x04) != 0;
        data.setIhb(irregular ? "1" : "0");
        data.setBinary(ByteUtils.bytesToBinary(value));
        data.setHex(ByteUtils.bytesToHex(value));
        data.setTimestamp(System.currentTimeMillis());
        return data;
    }

    /** A Glucose Measurement (flags, sequence number, base time, concentration in kg/L). */
    static ModelBloodGlucoseData bloodGlucose(byte[] value, String address, String userId) {
        int flags = value[0];
        int offset = 10 + ((flags & 0x01) != 0 ? 2 : 0);
        ModelBloodGlucoseData data = new ModelBloodGlucoseData();
        data.setLabel(userId);
        data.setNotes(address);
        data.setMeasuredAt(dateTime(value, 3));
        data.setHigh(String.valueOf(Math.round(sfloat(value, offset) * 100000)));
        data.setBinaryString(ByteUtils.bytesToBinary(value));
        data.setHexString(ByteUtils.bytesToHex(value));
        data.setCreatedAt(System.currentTimeMillis());
        return data;
    }

    private void enableMeasurements(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BP_SERVICE);
        boolean pressure = service != null;
        if (!pressure) service = gatt.getService(GLUCOSE_SERVICE);
        BluetoothGattCharacteristic measurement = service == null ? null
                : service.getCharacteristic(pressure ? BP_MEASUREMENT : GLUCOSE_MEASUREMENT);
        if (measurement == null || !gatt.setCharacteristicNotification(measurement, true)) {
            gatt.disconnect();
            return;
        }
        BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
        config.setValue(pressure ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(config);
    }

    /** Keeps and posts the readings newer than the meter's last data time. */
    private void saveReadings(BluetoothDevice device, ArrayList<IModelBloodTest> tests) {
        String address = device.getAddress();
        long lastUpdate = BleDeviceDao.create(this).getLastUpdateTime(address);
        long latest = lastUpdate;
        ArrayList<IModelBloodTest> fresh = new ArrayList<>();
        ArrayList<ModelBloodPressureData> pressures = new ArrayList<>();
        ArrayList<ModelBloodGlucoseData> glucoses = new ArrayList<>();
        for (IModelBloodTest test : tests) {
            long at = test instanceof ModelBloodPressureData ? ((ModelBloodPressureData) test).getMeasuredAt()
                    : ((ModelBloodGlucoseData) test).getMeasuredAt();
            if (at <= lastUpdate) continue;
            fresh.add(test);
            latest = Math.max(latest, at);
            if (test instanceof ModelBloodPressureData) pressures.add((ModelBloodPressureData) test);
            else glucoses.add((ModelBloodGlucoseData) test);
        }
        if (fresh.isEmpty()) return;
        if (!pressures.isEmpty()) BloodPressureDao.create(this).insertMissing(pressures);
        if (!glucoses.isEmpty()) BloodGlucoseDao.create(this).insertMissing(glucoses);
        BleDeviceDao.create(this).updateLastUpdateTime(address, latest);
        EventBus.getDefault().post(new EventBleDeviceTests(device, fresh, ""));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            EventBus.getDefault().post(new EventBleConnectionState(gatt, status, newState));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                ArrayList<IModelBloodTest> tests;
                synchronized (connections) {
                    tests = connections.remove(gatt.getDevice().getAddress());
                }
                if (tests != null) saveReadings(gatt.getDevice(), tests);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
            if (battery != null && battery.getCharacteristic(BATTERY_LEVEL) != null) {
                gatt.readCharacteristic(battery.getCharacteristic(BATTERY_LEVEL));
            } else {
                enableMeasurements(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (BATTERY_LEVEL.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
                DeviceManager.getInstance().putBattery(gatt.getDevice().getAddress(), characteristic.getValue()[0] & 0xff);
            }
            enableMeasurements(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            synchronized (connections) {
                ArrayList<IModelBloodTest> tests = connections.get(gatt.getDevice().getAddress());
                byte[] value = characteristic.getValue();
                if (tests == null || value == null) return;
                String userId = String.valueOf(UserPreferences.getInstance(BluetoothLeScanService.this).getUserId());
                if (BP_MEASUREMENT.equals(characteristic.getUuid())) {
                    tests.add(bloodPressure(value, gatt.getDevice().getAddress(), userId));
                } else if (GLUCOSE_MEASUREMENT.equals(characteristic.getUuid())) {
                    tests.add(bloodGlucose(value, gatt.getDevice().getAddress(), userId));
                }
            }
        }
    };
}
