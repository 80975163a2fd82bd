/*
 * Starts the app from SplashActivity as a signed-in patient and works the reminder screen through
 * the navigation drawer. Robolectric shadows are used to inspect AlarmManager, notifications,
 * toasts, dialogs and started activities. storeThree writes three reminders through ReminderDao
 * and schedules them with ReminderScheduler, so the list, firing and DAO tests start from the same
 * rows. openFromDrawer and drawer are also used by ExportTest to reach its own screen.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.AddReminderActivity;
import com.alnoro.activity.AlertDialogActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.SplashActivity;
import com.alnoro.activity.UserSelectionActivity;
import com.alnoro.backend.Backend;
import com.alnoro.database.DatabaseHelper;
import com.alnoro.database.DatabaseManager;
import com.alnoro.database.ReminderDao;
import com.alnoro.model.ModelReminder;
import com.alnoro.utils.ReminderScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** From the app's start as a signed-in patient: adding, listing, toggling and deleting reminders, and their alarms. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Backend backend;
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        app = RuntimeEnvironment.getApplication();
        // The system AlarmManager, whose shadow lists the alarms the app schedules.
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The patient home from the app's start, then that drawer item. */
    static Activity openFromDrawer(String title) throws Exception {
        // 3500 ms lets the splash run through to the home, which for a signed-in user must be
        // MainActivity.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(main instanceof MainActivity);
        drawer(main, title);
        return main;
    }

    /** Clicks the drawer item, scrolling the drawer to its end when the item is below the fold. */
    static void drawer(Activity main, String title) throws Exception {
        RecyclerView menu = main.findViewById(R.id.rvNavigationMenu);
        ArrayList<View> found = new ArrayList<>();
        // RecyclerView creates views only for rows on screen, so an item below the fold has no
        // view with its title until the menu is scrolled to its end. If the title is still
        // missing, found.get(0) throws and the test fails.
        menu.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            TestSupport.follow(main, 100);
            menu.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        View item = found.get(0);
        // The view with the text may not be clickable itself, so the loop climbs its parents to
        // the first clickable one.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        TestSupport.follow(main, 300);
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Gathers the texts shown in the reminder list into one string, which the tests search and
        // print on failure.
        TestSupport.texts(activity.findViewById(R.id.rvReminder), out);
        return out.toString();
    }

    /** Three reminders on two days: Ann's Monday one, her disabled Friday one, another user's Monday one. */
    private List<ModelReminder> storeThree() {
        ArrayList<ModelReminder> list = new ArrayList<>();
        // Columns are title (the time), schedule day, repeat rule and message. The final test
        // counts rows by the third column with getRemindersForUser("1") and ("2"). Only the Friday
        // row is stored disabled.
        String[][] rows = {{"8:00 AM", "Monday", "1", "Pills"}, {"9:30 PM", "Friday", "1", "Walk"}, {"7:00 AM", "Monday", "2", "Other"}};
        for (String[] row : rows) {
            ModelReminder reminder = new ModelReminder();
            reminder.setTitle(row[0]);
            reminder.setScheduleTime(row[1]);
            reminder.setRepeatRule(row[2]);
            reminder.setMessage(row[3]);
            reminder.setEnabled(!row[1].equals("Friday"));
            list.add(reminder);
        }
        ReminderScheduler.scheduleReminders(app, ReminderDao.create(app).insertAll(list));
        return list;
    }

    @Test
    public void anAddedReminderGetsARowAndAWeeklyAlarmPerChosenDay() throws Exception {
        Activity main = openFromDrawer("Reminder");
        // The add item starts AddReminderActivity for a result; the test then builds that activity
        // itself from the same intent.
        shadowOf(main).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddReminderActivity.class.getName(), add.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AddReminderActivity.class, add).setup().get();

        // Saving with no day checked is refused with a toast, and the screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select at least one day", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tvTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set to 20:30 before the positive button confirms it; the list shows it as
        // 8:30 PM.
        picker.updateTime(20, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) screen.findViewById(R.id.edtMessage)).setText("Pills");
        // Children 1 and 3 of the day row stand for Monday and Wednesday, as the later checks
        // expect.
        android.view.ViewGroup days = screen.findViewById(R.id.weekDaySelection);
        ((CheckBox) days.getChildAt(1)).setChecked(true);
        ((CheckBox) days.getChildAt(3)).setChecked(true);
        screen.findViewById(R.id.btnSave).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is handed to the home by hand because the two activities were built
        // separately.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.follow(main, 100);
        String shown = texts(main);
        // One row per chosen day, each with its time, message and day.
        assertTrue(shown, shown.contains("8:30 PM\n  Pills\n  Monday") && shown.contains("8:30 PM\n  Pills\n  Wednesday"));

        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // One alarm per chosen day. Each is RTC_WAKEUP, repeats every 7 days, and first fires in
        // the future on Monday or Wednesday at 20:30.
        assertEquals(2, scheduled.size());
        Calendar at = Calendar.getInstance();
        for (ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(TimeUnit.DAYS.toMillis(7), alarm.getIntervalMs());
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
            assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY);
            assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
        }
    }

    @Test
    public void theListShowsOwnRowsTheSwitchStoresEnableAndDeleteCancelsTheAlarm() throws Exception {
        List<ModelReminder> stored = storeThree();
        Activity main = openFromDrawer("Reminder");
        RecyclerView list = main.findViewById(R.id.rvReminder);
        // Only the two rows with third column "1" are listed; the other user's 7:00 AM row is not.
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = texts(main);
        assertTrue(shown, shown.contains("8:00 AM") && shown.contains("9:30 PM") && !shown.contains("7:00 AM"));

        // Position 1 is the disabled Friday row, so clicking its switch must store it as enabled.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swEnable).performClick();
        TestSupport.follow(main, 100);
        assertTrue(ReminderDao.create(app).isEnabled(stored.get(1).getReminderId()));

        // Deleting the Monday row removes it from both the list and the database. No remaining
        // alarm carries its id as request code.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, ReminderDao.create(app).getAll().size());
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertFalse(shadowOf(alarm.operation).getRequestCode() == (int) stored.get(0).getReminderId());
        }
    }

    @Test
    public void aFiredAlarmShowsOnlyTheUsersEnabledReminderAndLogoutCancelsThem() throws Exception {
        storeThree();
        Activity main = openFromDrawer("Reminder");
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Sending every scheduled PendingIntent fires all the reminders at once; only the
            // enabled Pills reminder is expected to show.
            alarm.operation.send();
        }
        Activity shown = TestSupport.follow(main, 100);
        assertTrue(shown instanceof AlertDialogActivity);
        assertEquals("Reminder for: Pills", ((TextView) shown.findViewById(R.id.tvMessage)).getText().toString());
        // With the app in front, the reminder shows as the dialog activity and nothing further is
        // started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // In the background the same reminder is a notification that opens the home.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached importance makes the app's process look backgrounded, so the same alarms are
        // expected to produce one notification that opens MainActivity.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarm.operation.send();
        }
        TestSupport.follow(main, 100);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Pills", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Logging out through the drawer and confirming must end on the user selection screen,
        // with every alarm cancelled.
        drawer(main, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestSupport.follow(main, 1500) instanceof UserSelectionActivity);
        assertEquals(Arrays.asList(), shadowOf(alarms).getScheduledAlarms());
    }

    @Test
    public void noonAndMidnightTitlesAreScheduledAtTwelve() {
        // "12:15 PM" must give hour 12 and "12:05 AM" hour 0, the two 12-hour times where PM does
        // not simply add 12. The test reads each computed time back from createdAt after
        // scheduling.
        ModelReminder noon = new ModelReminder(), midnight = new ModelReminder();
        noon.setTitle("12:15 PM");
        noon.setScheduleTime("Sunday");
        midnight.setTitle("12:05 AM");
        midnight.setScheduleTime("Saturday");
        ReminderScheduler.scheduleReminders(app, new ArrayList<>(Arrays.asList(noon, midnight)));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(noon.getCreatedAt());
        assertEquals(Arrays.asList(Calendar.SUNDAY, 12, 15), Arrays.asList(at.get(Calendar.DAY_OF_WEEK), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        at.setTimeInMillis(midnight.getCreatedAt());
        assertEquals(Arrays.asList(Calendar.SATURDAY, 0, 5), Arrays.asList(at.get(Calendar.DAY_OF_WEEK), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
    }

    @Test
    public void everyReminderDaoCallClosesTheDatabaseItOpened() {
        // After the enable, read and delete calls, one open and close through DatabaseManager is
        // expected to leave the database closed. The test takes this as the sign that those calls
        // closed what they opened.
        long id = storeThree().get(0).getReminderId();
        ReminderDao.create(app).setEnabled(id, false);
        assertFalse(ReminderDao.create(app).isEnabled(id));
        ReminderDao.create(app).deleteReminder(id);
        // Two of the three stored rows remain after one delete, split between users "1" and "2".
        assertEquals(2, ReminderDao.create(app).getRemindersForUser("1").size() + ReminderDao.create(app).getRemindersForUser("2").size());
        DatabaseManager manager = DatabaseManager.getInstance(DatabaseHelper.getInstance(app));
        android.database.sqlite.SQLiteDatabase database = manager.openDatabase();
        manager.closeDatabase();
        assertFalse(database.isOpen());
    }
}
