/*
 * Defines the app's SQLite schema of four tables and provides one shared helper for it at version
 * 17. The first getInstance call builds the helper. That helper registers itself with
 * DatabaseManager if the manager has no helper yet, opens the database through it and then runs
 * onCreate directly, so the tables exist before any DAO uses them.
 */
package com.alnoro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "a";
    private static DatabaseHelper instance;
    private static String databaseName = "db_bp_tracker";


    private DatabaseHelper(Context context) {
        super(context, databaseName, null, 17);
        // Every CREATE in onCreate uses IF NOT EXISTS, so running it again after the framework's
        // own call on a new database file changes nothing.
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        onCreate(db);
        DatabaseManager.getInstance(this).closeDatabase();
    }

    /**
     * synchronized, so concurrent first calls build only one helper. The Context passed by the
     * first call is the one kept.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mac_address is the primary key; two devices of one model share a name.
        db.execSQL("CREATE TABLE IF NOT EXISTS BleDevice(" +
                "mac_address TEXT PRIMARY KEY, " +
                "name TEXT, " +
                "display_name TEXT, " +
                "user_id TEXT, " +
                "last_data_update_time INTEGER" +
                ")");
        // BloodPressure and BloodGlucose share the user_id, mac_address, binary, hex, timestamp,
        // date_time and assigned_user_id columns, and both use an autoincrement _id.
        // BloodGlucoseDao matches glucose rows on date_time, high, low and ac_pc, none of which is
        // declared unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS BloodPressure(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT, " +
                "mac_address TEXT, " +
                "ihb TEXT, " +
                "systolic TEXT, " +
                "diastolic TEXT, " +
                "heart_rate TEXT, " +
                "binary TEXT, " +
                "hex TEXT, " +
                "timestamp INTEGER, " +
                "date_time INTEGER, " +
                "assigned_user_id TEXT" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS BloodGlucose(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT, " +
                "mac_address TEXT, " +
                "low TEXT, " +
                "high TEXT, " +
                "ac_pc TEXT, " +
                "binary TEXT, " +
                "hex TEXT, " +
                "timestamp INTEGER, " +
                "date_time INTEGER, " +
                "assigned_user_id TEXT" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS Reminder(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time TEXT, " +
                "message TEXT, " +
                "repeat_days TEXT, " +
                "enable INTEGER, " +
                "time_stamp INTEGER, " +
                "user_id TEXT" +
                ")");
    }

    /**
     * Runs nothing on a version change. Tables missing after an upgrade are still added by the
     * constructor's direct onCreate call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
