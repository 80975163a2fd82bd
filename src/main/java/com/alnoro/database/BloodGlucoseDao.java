/*
 * Stores glucose readings in the BloodGlucose table and reads back unassigned ones. Each instance
 * opens the shared database through DatabaseManager when it is built. Every public method that
 * queries or writes ends by calling release, so an instance serves one operation and a new one,
 * for example from create, is needed for the next. A reading is identified by its date_time, high,
 * low and ac_pc values. upsertAll and insertMissing first count rows that match those four, then
 * insert or update inside one transaction, which is rolled back if any step throws.
 */
package com.alnoro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.utils.CursorUtils;

import java.util.ArrayList;

public class BloodGlucoseDao {
    private final static String TAG = "c";
    private DatabaseHelper helper;
    /**
     * The handle shared by every DAO. release lowers its open count instead of closing it
     * directly.
     */
    private SQLiteDatabase database;

    public static BloodGlucoseDao create(Context context) {
        return new BloodGlucoseDao(context);
    }

    public BloodGlucoseDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        database = DatabaseManager.getInstance(helper).openDatabase();
    }

    /**
     * Balances the openDatabase call made by the constructor. Calling it more than once per
     * instance lowers the shared count more than once.
     */
    public void release() {
        if (helper != null) {
            DatabaseManager.getInstance(helper).closeDatabase();
        }
    }

    /**
     * Binds the four identifying values to countSql's placeholders in its order (date_time, high,
     * low, ac_pc) and returns how many rows match. bindString rejects null, so these getters must
     * return non-null strings.
     */
    private long countMatches(SQLiteStatement statement, ModelBloodGlucoseData bloodGlucose) {
        statement.bindLong(1, bloodGlucose.getMeasuredAt());
        statement.bindString(2, bloodGlucose.getHigh());
        statement.bindString(3, bloodGlucose.getLow());
        statement.bindString(4, bloodGlucose.getAcPc());
        return statement.simpleQueryForLong();
    }

    /**
     * Bindings 1 to 10 follow insertSql's column list. label goes to user_id, notes to mac_address
     * and source to assigned_user_id, and readRow reads them back the same way.
     */
    private void insertRow(SQLiteStatement statement, ModelBloodGlucoseData bloodGlucose) {
        statement.bindString(1, bloodGlucose.getLabel());
        statement.bindString(2, bloodGlucose.getNotes());
        statement.bindString(3, bloodGlucose.getLow());
        statement.bindString(4, bloodGlucose.getHigh());
        statement.bindString(5, bloodGlucose.getAcPc());
        statement.bindString(6, bloodGlucose.getBinaryString());
        statement.bindString(7, bloodGlucose.getHexString());
        statement.bindLong(8, bloodGlucose.getCreatedAt());
        statement.bindLong(9, bloodGlucose.getMeasuredAt());
        statement.bindString(10, bloodGlucose.getSource());
        statement.executeInsert();
    }

    /**
     * The same mapping as insertRow, except that measuredAt and the other fields of countSql are
     * bound last for the WHERE clause, so only the row that matched is overwritten.
     */
    private void updateRow(SQLiteStatement statement, ModelBloodGlucoseData bloodGlucose) {
        statement.bindString(1, bloodGlucose.getLabel());
        statement.bindString(2, bloodGlucose.getNotes());
        statement.bindString(3, bloodGlucose.getLow());
        statement.bindString(4, bloodGlucose.getHigh());
        statement.bindString(5, bloodGlucose.getAcPc());
        statement.bindString(6, bloodGlucose.getBinaryString());
        statement.bindString(7, bloodGlucose.getHexString());
        statement.bindLong(8, bloodGlucose.getCreatedAt());
        statement.bindString(9, bloodGlucose.getSource());
        // From here the bindings fill the WHERE clause. Placeholders 1 to 9 set columns, and 10 to
        // 13 select the row.
        statement.bindLong(10, bloodGlucose.getMeasuredAt());
        statement.bindString(11, bloodGlucose.getHigh());
        statement.bindString(12, bloodGlucose.getLow());
        statement.bindString(13, bloodGlucose.getAcPc());
        statement.executeUpdateDelete();
    }

    /**
     * Sets assigned_user_id on every row whose date_time equals timestamp, so if two readings
     * share that time, both are reassigned. The logged number is the count of changed rows, 0 when
     * none matched.
     */
    public void updateAssignedUser(long timestamp, String userId) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement insertSt = database.compileStatement(assignUserSql());
            insertSt.bindString(1, userId);
            insertSt.bindLong(2, timestamp);
            int insert = insertSt.executeUpdateDelete();
            insertSt.close();
            Log.d(TAG, "insertOrReplace: " + insert);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            release();
        }
    }

    /**
     * Example: given two readings where the first matches no row and the second matches one, the
     * first goes through insertRow and the second overwrites the matched row's label, notes,
     * binary, hex, timestamp and source columns. The three statements are compiled once and
     * rebound for each reading. Every placeholder is rebound each time, so no value carries over
     * from the previous reading.
     */
    public void upsertAll(ArrayList<ModelBloodGlucoseData> bloodGlucoseList) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement countSt = database.compileStatement(countSql());
            SQLiteStatement insertSt = database.compileStatement(insertSql());
            SQLiteStatement updateSt = database.compileStatement(updateSql());
            long count;
            for (ModelBloodGlucoseData bloodGlucose : bloodGlucoseList) {
                count = countMatches(countSt, bloodGlucose);
                if (count == 0) {
                    insertRow(insertSt, bloodGlucose);
                } else {
                    updateRow(updateSt, bloodGlucose);
                }
            }
            countSt.close();
            insertSt.close();
            updateSt.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            release();
        }
    }

    /**
     * Works like upsertAll but leaves matched rows untouched, so running it again on the same list
     * adds nothing.
     */
    public void insertMissing(ArrayList<ModelBloodGlucoseData> bloodGlucoseList) {
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement countSt = database.compileStatement(countSql());
            SQLiteStatement insertSt = database.compileStatement(insertSql());
            long count;
            for (ModelBloodGlucoseData bloodGlucose : bloodGlucoseList) {
                count = countMatches(countSt, bloodGlucose);
                if (count == 0) {
                    insertRow(insertSt, bloodGlucose);
                }
            }
            countSt.close();
            insertSt.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            release();
        }
    }

    public ArrayList<ModelBloodGlucoseData> loadUnassigned() {
        ArrayList<ModelBloodGlucoseData> bloodGlucoseList = new ArrayList<>();
        // Returns only rows whose assigned_user_id equals the bound argument. A NULL in that
        // column never matches '='.
        Cursor cursor = database.rawQuery("SELECT * FROM BloodGlucose WHERE assigned_user_id = ?", new String[]{""});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                readRow(cursor, bloodGlucoseList);
            }
            cursor.close();
        }
        release();
        return bloodGlucoseList;
    }

    /**
     * Builds one reading per cursor row, mapping the columns back the way insertRow wrote them.
     * _id is not read.
     */
    private void readRow(Cursor cursor, ArrayList<ModelBloodGlucoseData> bloodGlucoseList) {
        ModelBloodGlucoseData bloodGlucose = new ModelBloodGlucoseData();
        bloodGlucose.setLabel(CursorUtils.getString(cursor, "user_id"));
        bloodGlucose.setNotes(CursorUtils.getString(cursor, "mac_address"));
        bloodGlucose.setLow(CursorUtils.getString(cursor, "low"));
        bloodGlucose.setHigh(CursorUtils.getString(cursor, "high"));
        bloodGlucose.setAcPc(CursorUtils.getString(cursor, "ac_pc"));
        bloodGlucose.setBinaryString(CursorUtils.getString(cursor, "binary"));
        bloodGlucose.setHexString(CursorUtils.getString(cursor, "hex"));
        bloodGlucose.setCreatedAt(CursorUtils.getLong(cursor, "timestamp"));
        bloodGlucose.setMeasuredAt(CursorUtils.getLong(cursor, "date_time"));
        bloodGlucose.setSource(CursorUtils.getString(cursor, "assigned_user_id"));
        bloodGlucoseList.add(bloodGlucose);
    }

    /**
     * A null where clause deletes every row. This runs outside a transaction and releases the
     * database like the other operations.
     */
    public void deleteAll() {
        database.delete("BloodGlucose", null, null);
        release();
    }

    // Queries
    private String countSql() {
        // These four columns, in this order, must match the bind order in countMatches and the
        // WHERE clause of updateSql.
        return "SELECT COUNT(date_time) as Count FROM BloodGlucose WHERE date_time = ? AND high = ? AND low = ? AND ac_pc = ?";
    }

    private String updateSql() {
        return "UPDATE BloodGlucose SET " +
                "user_id = ?, " +
                "mac_address = ?, " +
                "low = ?, " +
                "high = ?, " +
                "ac_pc = ?, " +
                "binary = ?, " +
                "hex = ?, " +
                "timestamp = ?, " +
                "assigned_user_id = ? " +
                "WHERE date_time = ? AND high = ? AND low = ? AND ac_pc = ?";
    }

    private String assignUserSql() {
        return "UPDATE BloodGlucose SET assigned_user_id = ? WHERE date_time = ?";
    }

    /**
     * Public, unlike the other query builders. Its column order must match insertRow's ten
     * bindings, and duplicates are checked beforehand with countSql.
     */
    public String insertSql() {
        return "INSERT OR REPLACE INTO BloodGlucose(" +
                "user_id, " +
                "mac_address, " +
                "low, " +
                "high, " +
                "ac_pc, " +
                "binary, " +
                "hex, " +
                "timestamp, " +
                "date_time, " +
                "assigned_user_id" +
                ") " +
                "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }
}
