/*
 * Stores reminder rows in the Reminder table and reads them back as ModelReminder objects: all of
 * them, those with a given user_id, or the enable flag of one row. insertAll writes a list in one
 * transaction and puts each generated row id back on its reminder. deleteReminder, setEnabled and
 * isEnabled later look up that id through _id. The constructor opens the shared database, and
 * every data method closes it when done.
 */
package com.alnoro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alnoro.model.ModelReminder;
import com.alnoro.utils.CursorUtils;

import java.util.ArrayList;

public class ReminderDao {
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public ReminderDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        database = DatabaseManager.getInstance(helper).openDatabase();
    }

    public static ReminderDao create(Context context) {
        return new ReminderDao(context);
    }

    public void close() {
        if (helper != null) {
            DatabaseManager.getInstance(helper).closeDatabase();
        }
    }

    public String insertSql() {
        return "INSERT INTO Reminder(time, message, repeat_days, enable, time_stamp, user_id) VALUES(?, ?, ?, ?, ?, ?)";
    }

    /**
     * Binds the six columns in insertSql's order and returns the new row id from executeInsert,
     * which is -1 when the insert fails. getAll and getRemindersForUser read each column back into
     * the matching setter, so a change here needs the same change there. bindString rejects null,
     * so the string fields must be set.
     */
    private long insertRow(SQLiteStatement statement, ModelReminder reminder) {
        statement.bindString(1, reminder.getTitle());
        statement.bindString(2, reminder.getMessage());
        statement.bindString(3, reminder.getScheduleTime());
        statement.bindLong(4, reminder.isEnabled() ? 1 : 0);
        statement.bindLong(5, reminder.getCreatedAt());
        statement.bindString(6, reminder.getRepeatRule());
        return statement.executeInsert();
    }

    public void deleteReminder(long reminderId) {
        // Deletes by row id; an unknown id removes nothing and raises no error.
        database.delete("Reminder", "_id = ? ", new String[] {String.valueOf(reminderId)});
        close();
    }

    public void setEnabled(long reminderId,boolean isEnabled) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0 to match insertRow and the == 1 test used on reads.
        values.put("enable", isEnabled?1:0);
        database.update("Reminder", values, "_id = ? ", new String[] {String.valueOf(reminderId)});
        close();
    }

    /**
     * Returns the same list it was given, with ids filled in. If a later insert throws, all rows
     * are rolled back, but reminders handled before it keep the ids they were given.
     */
    public ArrayList<ModelReminder> insertAll(ArrayList<ModelReminder> reminders) {
        String sql = insertSql();
        database.beginTransactionNonExclusive();
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (ModelReminder reminder : reminders) {
                    long id = insertRow(statement, reminder);
                    reminder.setReminderId(id);
                }
            } finally {
                // The inner finally closes the compiled statement even when an insert throws,
                // before the outer finally ends the transaction.
                statement.close();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            close();
        }
        return reminders;
    }

    public ArrayList<ModelReminder> getAll() {
        ArrayList<ModelReminder> reminders = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM Reminder", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelReminder reminder = new ModelReminder();
                // _id holds the generated row id that insertAll handed out.
                reminder.setReminderId(CursorUtils.getLong(cursor, "_id"));
                reminder.setTitle(CursorUtils.getString(cursor, "time"));
                reminder.setMessage(CursorUtils.getString(cursor, "message"));
                reminder.setScheduleTime(CursorUtils.getString(cursor, "repeat_days"));
                // Any stored value other than 1 reads as disabled.
                reminder.setEnabled(CursorUtils.getInt(cursor, "enable") == 1);
                reminder.setCreatedAt(CursorUtils.getLong(cursor, "time_stamp"));
                reminder.setRepeatRule(CursorUtils.getString(cursor, "user_id"));
                reminders.add(reminder);
            }
            cursor.close();
        }
        close();
        return reminders;
    }

    public ArrayList<ModelReminder> getRemindersForUser(String userId) {
        ArrayList<ModelReminder> reminders = new ArrayList<>();
        // Exact match on the stored user_id text; no match gives an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM Reminder WHERE user_id = ?", new String[]{userId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelReminder reminder = new ModelReminder();
                reminder.setReminderId(CursorUtils.getLong(cursor, "_id"));
                reminder.setTitle(CursorUtils.getString(cursor, "time"));
                reminder.setMessage(CursorUtils.getString(cursor, "message"));
                reminder.setScheduleTime(CursorUtils.getString(cursor, "repeat_days"));
                reminder.setEnabled(CursorUtils.getInt(cursor, "enable") == 1);
                reminder.setCreatedAt(CursorUtils.getLong(cursor, "time_stamp"));
                reminder.setRepeatRule(CursorUtils.getString(cursor, "user_id"));
                reminders.add(reminder);
            }
            cursor.close();
        }
        close();
        return reminders;
    }

    public boolean isEnabled(long id) {
        ArrayList<ModelReminder> reminders = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT enable FROM Reminder WHERE _id = ? ", new String[]{String.valueOf( id)});
        // Stays false when no row has this id, so a missing reminder and a disabled one look the
        // same.
        boolean enabled = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enabled = CursorUtils.getInt(cursor, "enable") == 1;
            }
            cursor.close();
        }
        close();
        return enabled;
    }
}
