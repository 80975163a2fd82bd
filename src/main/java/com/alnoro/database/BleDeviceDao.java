/*
 * Keeps Bluetooth device rows in the BleDevice SQLite table. It saves one device with a derived
 * display name, lists all devices keyed by name, and reads or sets a per-address last update time.
 * The constructor opens the shared database through DatabaseManager, and each data method ends by
 * calling close(). An instance therefore serves one data call, and a new one is made for the next.
 */
package com.alnoro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alnoro.model.ModelBleDevice;
import com.alnoro.utils.CursorUtils;

import java.util.LinkedHashMap;

public class BleDeviceDao {
    private DatabaseHelper helper;
    /**
     * Opened once in the constructor and used by every data method; nothing here reopens it after
     * close().
     */
    private SQLiteDatabase database;

    public BleDeviceDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        database = DatabaseManager.getInstance(helper).openDatabase();
    }

    public static BleDeviceDao create(Context context) {
        return new BleDeviceDao(context);
    }

    /**
     * Releases the open taken in the constructor through the same DatabaseManager. Each data
     * method calls this itself as its last step, so callers need it only when they make no data
     * call.
     */
    public void close() {
        if (helper != null) {
            DatabaseManager.getInstance(helper).closeDatabase();
        }
    }

    public String insertSql() {
        // OR REPLACE makes a row that breaks a uniqueness constraint of the table replace the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO BleDevice(mac_address, name, display_name, user_id, last_data_update_time) VALUES(?, ?, ?, ?, ?)";
    }

    /**
     * Android's bindString rejects null, so the MAC address and key must be non-null; only the
     * name may be null or empty, and it is then stored as "N/A".
     */
    private void insertRow(SQLiteStatement statement, ModelBleDevice bleDevice) {
        // Display name comes from the model code in the device name, or the address if there is no name
        String displayName = "N/A";
        if (!TextUtils.isEmpty(bleDevice.getName())) {
            // The checks run in order and the first match wins: a name "SFBGBLE-7" gives
            // "Glucose", a name "XYZ" keeps "N/A", and a name holding both "HL158HC" and "Checkme"
            // gives "Blood Pressure".
            if (bleDevice.getName().contains("HL158HC") || bleDevice.getName().contains("SFBPBLE")) {
                displayName = "Blood Pressure";
            } else if (bleDevice.getName().contains("HL568HC") || bleDevice.getName().contains("SFBGBLE")) {
                displayName = "Glucose";
            } else if (bleDevice.getName().contains("1144B") || bleDevice.getName().contains("SFBS1")) {
                displayName = "Weight and BMI";
            }else if (bleDevice.getName().contains("Checkme")) {
                displayName = "Checkme";
            }
        } else {
            displayName = bleDevice.getMacAddress();
        }

        statement.bindString(1, bleDevice.getMacAddress());
        statement.bindString(2, TextUtils.isEmpty(bleDevice.getName()) ? "N/A" : bleDevice.getName());
        statement.bindString(3, displayName);
        statement.bindString(4, bleDevice.getKey());
        statement.bindLong(5, bleDevice.getLastSeen());
        // Runs the compiled insert once for this device; the caller owns the statement and its
        // transaction.
        statement.executeInsert();
    }

    public void insertDevice(ModelBleDevice bleDevice) {
        String sql = insertSql();
        // If any step throws before setTransactionSuccessful, endTransaction in the finally block
        // rolls the insert back.
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            insertRow(statement, bleDevice);
            statement.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Closing in finally releases the open from the constructor even when the insert
            // fails.
            close();
        }
    }

    public LinkedHashMap<String, ModelBleDevice> getAllDevices() {
        LinkedHashMap<String,ModelBleDevice> devices = new LinkedHashMap<>();
        // Rows come in display-name order ignoring case, and the LinkedHashMap keeps that order
        // for callers.
        Cursor cursor = database.rawQuery("SELECT * FROM BleDevice ORDER BY display_name COLLATE NOCASE", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelBleDevice device = new ModelBleDevice();
                device.setName(CursorUtils.getString(cursor, "name"));
                device.setLabel(CursorUtils.getString(cursor, "display_name"));
                device.setMacAddress(CursorUtils.getString(cursor, "mac_address"));
                device.setKey(CursorUtils.getString(cursor, "user_id"));
                // The key is the name without spaces, so names differing only by spaces share a
                // key. Every device saved without a name is stored as "N/A" and lands on the same
                // key. The later row replaces the value while the entry keeps its first position.
                devices.put(device.getName().replaceAll(" ", ""), device);
            }
            cursor.close();
        }
        close();
        return devices;
    }

    public void updateLastUpdateTime(String macAddress, long time) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement statement = database.compileStatement("UPDATE BleDevice SET last_data_update_time = ? WHERE mac_address = ? ");
            statement.bindLong(1, time);
            statement.bindString(2, macAddress);
            // An address with no row updates nothing and raises no error.
            statement.executeUpdateDelete();
            statement.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            close();
        }
    }

    public long getLastUpdateTime(String macAddress) {
        Cursor cursor = database.rawQuery("SELECT last_data_update_time FROM BleDevice WHERE mac_address = ? ", new String[]{macAddress});
        // -1 is returned when no row has this address, for example a device that was never saved.
        long time = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = CursorUtils.getLong(cursor, "last_data_update_time");
            }
            cursor.close();
        }
        close();
        return time;
    }

    public void deleteAll() {
        // A null where clause removes every device row; no transaction is used.
        database.delete("BleDevice", null, null);
        close();
    }
}
