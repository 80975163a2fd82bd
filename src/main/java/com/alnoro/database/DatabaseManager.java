/*
 * Keeps one manager per process, together with a static helper. getInstance stores only the first
 * helper it is given and ignores any helper passed later.
 */
package com.alnoro.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

// Shares one writable database; it is closed when the last user releases it
public class DatabaseManager {
    private static final String TAG = "b";
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
        return instance;
    }

    /**
     * Example: three opens move the count to 1, 2, 3, and only the first actually opens. Three
     * closes then move it to 2, 1, 0, and only the last closes. A null handle resets the count to
     * 1 and forces a fresh open.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }

        if (database == null) {
            openCount.set(1);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each call must pair with one earlier openDatabase; otherwise the next open no longer brings
     * the count to 1.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
