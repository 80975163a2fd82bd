/*
 * Saves and reads blood pressure readings in the BloodPressure table. Two readings count as the
 * same when date_time, systolic, diastolic, heart_rate and ihb all match. saveAll and
 * insertMissing each run a batch in one transaction with reused compiled statements, where a count
 * query decides per reading whether to insert a new row or, in saveAll only, rewrite the matching
 * one. assignUser tags rows with a user by measurement time, and getUnassigned lists rows whose
 * assigned user is the empty string. The database is opened in the constructor, and every data
 * method closes it as its last step.
 */
package com.alnoro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.utils.CursorUtils;

import java.util.ArrayList;

public class BloodPressureDao {

    private static final String TAG = "d";
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public BloodPressureDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        database = DatabaseManager.getInstance(helper).openDatabase();
    }

    public static BloodPressureDao create(Context context) {
        return new BloodPressureDao(context);
    }

    public void close() {
        if (helper != null) {
            DatabaseManager.getInstance(helper).closeDatabase();
        }
    }

    public String insertSql() {
        return "INSERT INTO BloodPressure(user_id, mac_address, ihb, systolic, diastolic, heart_rate, binary, hex, timestamp, date_time, assigned_user_id)" +
                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * The result is read back as one number through simpleQueryForLong; zero means the reading is
     * not stored yet.
     */
    private String countSql() {
        return "SELECT COUNT(date_time) as Count FROM BloodPressure WHERE date_time = ? AND systolic = ? AND diastolic = ? AND heart_rate = ? AND ihb = ?";
    }

    /**
     * Matches on the same five fields as the duplicate check, so only the matching reading is
     * rewritten.
     */
    private String updateSql() {
        return "UPDATE BloodPressure SET user_id = ?, mac_address = ?, ihb = ?, systolic = ?, diastolic = ?, heart_rate = ?, binary = ?, hex = ?, timestamp = ?, assigned_user_id = ? WHERE date_time = ? AND systolic = ? AND diastolic = ? AND heart_rate = ? AND ihb = ?";
    }

    /**
     * Binds the five identity fields in countSql's order, with date_time taken from getMeasuredAt.
     * Rebinding on each call overwrites the previous reading's values, so one compiled statement
     * serves the whole batch.
     */
    private long countExisting(SQLiteStatement statement, ModelBloodPressureData data) {
        statement.bindLong(1, data.getMeasuredAt());
        statement.bindString(2, data.getSystolic());
        statement.bindString(3, data.getDiastolic());
        statement.bindString(4, data.getPulse());
        statement.bindString(5, data.getIhb());
        return statement.simpleQueryForLong();
    }

    /**
     * Slots follow insertSql's column list: date_time gets getMeasuredAt while timestamp gets
     * getTimestamp. bindString rejects null, so every string field of the reading must be set.
     */
    private void insertRecord(SQLiteStatement statement, ModelBloodPressureData data) {
        statement.bindString(1, data.getUserId());
        statement.bindString(2, data.getMacAddress());
        statement.bindString(3, data.getIhb());
        statement.bindString(4, data.getSystolic());
        statement.bindString(5, data.getDiastolic());
        statement.bindString(6, data.getPulse());
        statement.bindString(7, data.getBinary());
        statement.bindString(8, data.getHex());
        statement.bindLong(9, data.getTimestamp());
        statement.bindLong(10, data.getMeasuredAt());
        statement.bindString(11, data.getAssignedUserId());
        statement.executeInsert();
    }

    /**
     * The count runs inside the same transaction, so it sees rows inserted earlier in this batch.
     * Two identical readings in one list therefore give one insert followed by one update of that
     * row, not two rows.
     */
    public void saveAll(ArrayList<ModelBloodPressureData> bloodPressureDatas) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement countStatement = database.compileStatement(countSql());
            SQLiteStatement insertStatement = database.compileStatement(insertSql());
            SQLiteStatement updateStatement = database.compileStatement(updateSql());
            // Insert readings not stored yet, update the ones that already exist
            for (ModelBloodPressureData bloodPressureData : bloodPressureDatas) {
                // A reading measured at 1000 with 120/80, pulse 70 and ihb "0" counts 0 on an
                // empty table and is inserted; sent again, it counts 1 and is updated.
                long count = countExisting(countStatement, bloodPressureData);
                if (count == 0) {
                    insertRecord(insertStatement, bloodPressureData);
                } else {
                    updateRecord(updateStatement, bloodPressureData);
                }
            }
            countStatement.close();
            insertStatement.close();
            updateStatement.close();
            // Reached only when every reading was written; any exception skips it, so
            // endTransaction rolls the whole batch back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            close();
        }
    }

    /**
     * Works like saveAll, but stored readings are left as they are, so columns outside the five
     * identity fields, such as assigned_user_id, keep their saved values.
     */
    public void insertMissing(ArrayList<ModelBloodPressureData> bloodPressureDatas) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement countStatement = database.compileStatement(countSql());
            SQLiteStatement insertStatement = database.compileStatement(insertSql());
            for (ModelBloodPressureData bloodPressureData : bloodPressureDatas) {
                long count = countExisting(countStatement, bloodPressureData);
                if (count == 0) {
                    insertRecord(insertStatement, bloodPressureData);
                }
            }
            countStatement.close();
            insertStatement.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            close();
        }
    }

    private String assignUserSql() {
        // Matches on date_time alone, so every reading sharing that measurement time gets the
        // user, whatever its other values.
        return "UPDATE BloodPressure SET assigned_user_id = ? WHERE date_time = ?";
    }

    /**
     * The WHERE parameters of updateSql are bound after the SET slots, starting with date_time.
     * The other slots follow the SET order.
     */
    private void updateRecord(SQLiteStatement statement, ModelBloodPressureData data) {
        statement.bindString(1, data.getUserId());
        statement.bindString(2, data.getMacAddress());
        statement.bindString(3, data.getIhb());
        statement.bindString(4, data.getSystolic());
        statement.bindString(5, data.getDiastolic());
        statement.bindString(6, data.getPulse());
        statement.bindString(7, data.getBinary());
        statement.bindString(8, data.getHex());
        statement.bindLong(9, data.getTimestamp());
        statement.bindString(10, data.getAssignedUserId());
        // The WHERE values come from the same reading as the SET values. The five identity columns
        // are therefore rewritten with the values they already hold, and only the other columns
        // change.
        statement.bindLong(11, data.getMeasuredAt());
        statement.bindString(12, data.getSystolic());
        statement.bindString(13, data.getDiastolic());
        statement.bindString(14, data.getPulse());
        statement.bindString(15, data.getIhb());
        statement.executeUpdateDelete();
    }

    /**
     * Exceptions are printed and swallowed. A failure before setTransactionSuccessful rolls the
     * update back, and the caller gets no signal.
     */
    public void assignUser(long datetime, String assignedUserId) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement statement = database.compileStatement(assignUserSql());
            statement.bindString(1, assignedUserId);
            statement.bindLong(2, datetime);
            // Number of rows changed, 0 when no reading has that date_time; it is only logged.
            int rowAffected = statement.executeUpdateDelete();
            statement.close();
            database.setTransactionSuccessful();
            Log.d(TAG, "insertOrReplace: " + rowAffected);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            close();
        }
    }

    public ArrayList<ModelBloodPressureData> getUnassigned() {
        ArrayList<ModelBloodPressureData> list = new ArrayList<>();
        // Matches only the empty string. Under SQL rules a NULL assigned_user_id never equals '',
        // so such rows are left out.
        Cursor cursor = database.rawQuery("SELECT * FROM BloodPressure WHERE assigned_user_id = ?", new String[]{""});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                readRecord(cursor, list);
            }
            cursor.close();
        }
        close();
        return list;
    }

    /**
     * The column-to-setter mapping mirrors insertRecord, with heart_rate filling pulse and
     * date_time filling measuredAt, so the two must change together.
     */
    private void readRecord(Cursor cursor, ArrayList<ModelBloodPressureData> list) {
        ModelBloodPressureData pressureData = new ModelBloodPressureData();
        pressureData.setUserId(CursorUtils.getString(cursor, "user_id"));
        pressureData.setMacAddress(CursorUtils.getString(cursor, "mac_address"));
        pressureData.setIhb(CursorUtils.getString(cursor, "ihb"));
        pressureData.setSystolic(CursorUtils.getString(cursor, "systolic"));
        pressureData.setDiastolic(CursorUtils.getString(cursor, "diastolic"));
        pressureData.setPulse(CursorUtils.getString(cursor, "heart_rate"));
        pressureData.setBinary(CursorUtils.getString(cursor, "binary"));
        pressureData.setHex(CursorUtils.getString(cursor, "hex"));
        pressureData.setTimestamp(CursorUtils.getLong(cursor, "timestamp"));
        pressureData.setMeasuredAt(CursorUtils.getLong(cursor, "date_time"));
        pressureData.setAssignedUserId(CursorUtils.getString(cursor, "assigned_user_id"));
        list.add(pressureData);
    }

    public void deleteAll() {
        // Removes every reading without a transaction; the count of removed rows is dropped.
        database.delete("BloodPressure", null, null);
        close();
    }
}
