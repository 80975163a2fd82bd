package com.alnoro.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alnoro.database.BleDeviceDao;
import com.alnoro.event.EventBleScanResult;
import com.alnoro.event.EventStatusMessage;
import com.alnoro.manager.DeviceManager;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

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
 */
public class BluetoothLeScanService extends Service {
    private static final String TAG = BluetoothLeScanService.class.getSimpleName();
    private static final String ACTION_START_SCAN = "com.alnoro.services.action.START_SCAN";

    /** The running service, so a stop needs no new start. */
    private static BluetoothLeScanService instance;

    private BluetoothLeScannerCompat scanner;
    private boolean scanning;

    public static void startScan(Context context) {
        context.startService(new Intent(context, BluetoothLeScanService.class).setAction(ACTION_START_SCAN));
    }

    /** Stops the scan and keeps the service; nothing happens when it does not run. */
    public static void stopScan(Context context) {
        if (instance != null) {
            instance.stopScanning();
        }
    }

    /** Stops the scan and the service. */
    public static void stop(Context context) {
        context.stopService(new Intent(context, BluetoothLeScanService.class));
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
        }
        EventBus.getDefault().post(new EventBleScanResult(callbackType, result));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceFound(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            scanning = false;
            DeviceManager.getInstance().setScanning(false);
            EventBus.getDefault().post(new EventStatusMessage(errorCode, "Bluetooth scan failed"));
        }
    };
}
