// Stand-in for a Bluetooth LE blood pressure or glucose meter (the real meters can't be had), as
// the app sees one under Robolectric's Bluetooth shadows: it advertises its name to the phone's LE
// scanner and, once connected over GATT, offers the Bluetooth SIG Blood Pressure or Glucose
// service and a battery level; when the app enables the measurement characteristic, the meter
// sends every stored reading in the SIG byte form and disconnects, as a meter does after a sync.
package com.alnoro.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BleMeter {
    private final BluetoothDevice device;
    private final boolean glucose;
    private final List<byte[]> stored = new ArrayList<>();
    private int battery = 80;

    /** A meter named like the real ones ("HL158HC..." / "HL568HC..."); glucose picks the service. */
    public BleMeter(String name, String mac, boolean glucose) {
        this.glucose = glucose;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::serve);
    }

    public String name() {
        return device.getName();
    }

    public String mac() {
        return device.getAddress();
    }

    public BleMeter battery(int percent) {
        battery = percent;
        return this;
    }

    /** Stores a blood pressure reading: flags (time stamp, pulse, status), mmHg values. */
    public BleMeter pressure(int systolic, int diastolic, int pulse, boolean irregular, long at) {
        byte[] value = new byte[18];
        value[0] = 0x02 | 0x04 | 0x10;
        sfloat(value, 1, systolic, 0);
        sfloat(value, 3, diastolic, 0);
        sfloat(value, 5, (systolic + 2 * diastolic) / 3, 0);
        dateTime(value, 7, at);
        sfloat(value, 14, pulse, 0);
        value[16] = (byte) (irregular ? 0x04 : 0);
        stored.add(value);
        return this;
    }

    /** Stores a glucose reading: sequence number, base time, concentration in kg/L (mg/dL x 10^-5). */
    public BleMeter glucose(int mgPerDl, long at) {
        byte[] value = new byte[13];
        value[0] = 0x02;
        value[1] = (byte) stored.size();
        dateTime(value, 3, at);
        sfloat(value, 10, mgPerDl, -5);
        value[12] = 0x11;
        stored.add(value);
        return this;
    }

    /** Sends one advertisement with the meter's name to the phone's LE scans, now and later. */
    public void advertise() {
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        byte[] advertisement = new byte[name.length + 2];
        advertisement[0] = (byte) (name.length + 1);
        advertisement[1] = 0x09;
        System.arraycopy(name, 0, advertisement, 2, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
        scanner.addScanResult(result);
    }

    private static UUID sig(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    private static void sfloat(byte[] out, int offset, int mantissa, int exponent) {
        int raw = (exponent & 0x0f) << 12 | (mantissa & 0x0fff);
        out[offset] = (byte) raw;
        out[offset + 1] = (byte) (raw >> 8);
    }

    private static void dateTime(byte[] out, int offset, long at) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        out[offset] = (byte) time.get(Calendar.YEAR);
        out[offset + 1] = (byte) (time.get(Calendar.YEAR) >> 8);
        out[offset + 2] = (byte) (time.get(Calendar.MONTH) + 1);
        out[offset + 3] = (byte) time.get(Calendar.DAY_OF_MONTH);
        out[offset + 4] = (byte) time.get(Calendar.HOUR_OF_DAY);
        out[offset + 5] = (byte) time.get(Calendar.MINUTE);
        out[offset + 6] = (byte) time.get(Calendar.SECOND);
    }

    /** A new GATT connection from the app: the meter's services, then connected. */
    private void serve(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(sig(glucose ? 0x1808 : 0x1810), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(sig(glucose ? 0x2A18 : 0x2A35),
                glucose ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(sig(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        BluetoothGattService batteryService = new BluetoothGattService(sig(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(sig(0x2A19),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{(byte) battery});
        batteryService.addCharacteristic(level);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(batteryService);
        shadow.allowCharacteristicNotification(measurement);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
                for (byte[] value : stored) {
                    measurement.setValue(value);
                    app.onCharacteristicChanged(g, measurement, value);
                }
                g.disconnect();
            }
        });
        new Handler(Looper.getMainLooper()).post(gatt::connect);
    }
}
