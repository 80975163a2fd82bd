/*
 * Turns each reminder into a weekly repeating wake-up alarm that broadcasts the reminder's JSON to
 * MyAlarmReceiver, and cancels those alarms again. Scheduling and cancelling build the intent the
 * same way, with the same action, receiver and request code taken from the reminder id. That is
 * what lets AlarmManager match the pending intent, since extras are not part of the match.
 */
package com.alnoro.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnoro.database.ReminderDao;
import com.alnoro.model.ModelReminder;
import com.alnoro.receiver.MyAlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ReminderScheduler {

    private static final String TAG = "q";

    public static void scheduleReminders(Context context, ArrayList<ModelReminder> reminders) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (ModelReminder res : reminders) {

            int hour = 0;
            int minute = 0;
            int ampm = Calendar.AM;
            // The title holds the time text: "7:30 PM" becomes hour 7, minute 30, PM, and text
            // without a space leaves 12:00 AM.
            String time = res.getTitle();
            if (time.contains(" ")) {
                String actualTime = time.split(" ")[0];
                // Any suffix other than am, in any letter case, is taken as PM.
                ampm = time.split(" ")[1].toLowerCase().equals("am") ? Calendar.AM : Calendar.PM;

                if (actualTime.contains(":")) {
                    // Calendar.HOUR runs 0-11, so 12 o'clock maps to 0
                    hour = Integer.parseInt(actualTime.split(":")[0]) % 12;
                    minute = Integer.parseInt(actualTime.split(":")[1]);
                }
            }

            String daysOfWeek = res.getScheduleTime();
            int day = DateUtils.getDayOfWeek(daysOfWeek);

            // Starts from now, so milliseconds are kept and only the hour, minute, second, AM/PM
            // and weekday are replaced.
            Calendar calendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, ampm);
            calendar.set(Calendar.DAY_OF_WEEK, day);

            // Setting the weekday stays within the current week and may land in the past; on a
            // Wednesday, a Monday 9:00 AM reminder moves to next Monday.
            if (calendar.compareTo(currentCalendar) <= 0) {
                calendar.add(Calendar.DATE, 7);
            }

            Log.e(TAG, "Reminder Set for " + calendar.getTime().toString());
            // The trigger time is stored before serialising, so the receiver gets it in the JSON.
            res.setCreatedAt(calendar.getTimeInMillis());

            Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
            alarmIntent.setAction("REMINDER");
            alarmIntent.putExtra("DATA", com.alnoro.utils.JsonHelper.toJson(res));
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, (int) res.getReminderId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            calendar.setTimeZone(TimeZone.getDefault());
            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), TimeUnit.DAYS.toMillis(7), pendingIntent);
            }
        }
    }

    public static void cancelReminders(Context context) {
        // Only reminders returned by getAll are cancelled; an alarm whose reminder is absent from
        // that list stays scheduled.
        ArrayList<ModelReminder> reminders = ReminderDao.create(context).getAll();
        for (ModelReminder res : reminders) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
            alarmIntent.setAction("REMINDER");
            alarmIntent.putExtra("DATA", com.alnoro.utils.JsonHelper.toJson(res));
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, (int) res.getReminderId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }
}
