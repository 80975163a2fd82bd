/*
 * Collects one time of day, a message and a set of weekdays, then turns them into one stored and
 * scheduled reminder row per weekday. The Calendar field is the only record of the chosen time.
 * The picker writes its hour and minute there, and both the label and the saved rows read it back
 * through formattedTime. Saving checks the day selection, builds every row in memory, inserts them
 * in one call, hands the insert result to the scheduler and finishes with RESULT_OK.
 */
package com.alnoro.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;
import com.alnoro.database.ReminderDao;
import com.alnoro.model.ModelReminder;
import com.alnoro.utils.ReminderScheduler;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.WeekDaySelectionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds a weekly reminder (ReminderFragment, request 63): a time, a message and the weekdays. One
 * row is stored per chosen weekday (title = the time as "h:mm a", schedule time = the day name,
 * repeat rule = the user id, the columns ReminderDao maps them to), and each gets its weekly alarm.
 * Returns RESULT_OK once saved. There is no binding class, so the views are looked up here.
 */
public class AddReminderActivity extends BaseActivity {

    /**
     * Starts at the current time, so the label and the picker's first values show now until the
     * user picks; only hour and minute change later.
     */
    private final Calendar time = Calendar.getInstance();
    private TextView tvTime;
    private EditText edtMessage;
    private WeekDaySelectionView weekDaySelection;

    public static Intent createIntent(Context context) {
        return new Intent(context, AddReminderActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_add_reminder));

        tvTime = findViewById(R.id.tvTime);
        edtMessage = findViewById(R.id.edtMessage);
        weekDaySelection = findViewById(R.id.weekDaySelection);
        // Fills the label before any pick so it is never blank.
        showTime();
        // The dialog opens at the stored hour and minute in 12-hour mode; picking 14:05 sets the
        // Calendar and relabels it "2:05 PM".
        tvTime.setOnClickListener(v -> new TimePickerDialog(this, (picker, hour, minute) -> {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            showTime();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show());
        findViewById(R.id.btnSave).setOnClickListener(v -> saveReminders());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** English AM/PM, which ReminderScheduler parses. */
    private String formattedTime() {
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(time.getTime());
    }

    private void showTime() {
        tvTime.setText(formattedTime());
    }

    private void saveReminders() {
        ArrayList<String> days = weekDaySelection.getSelectedDays();
        // With no weekday chosen nothing is stored or scheduled, and the screen stays open.
        if (days == null || days.isEmpty()) {
            showToast(getString(R.string.validation_msg_select_day));
            return;
        }
        ArrayList<ModelReminder> reminders = new ArrayList<>();
        // Every row shares the same time, trimmed message and user id and differs only in its day,
        // so choosing Monday and Friday stores two rows.
        for (String day : days) {
            ModelReminder reminder = new ModelReminder();
            reminder.setTitle(formattedTime());
            reminder.setMessage(edtMessage.getText().toString().trim());
            reminder.setScheduleTime(day);
            reminder.setRepeatRule(String.valueOf(UserPreferences.getInstance(this).getUserId()));
            reminder.setEnabled(true);
            reminder.setCreatedAt(System.currentTimeMillis());
            reminders.add(reminder);
        }
        // Rows are inserted before scheduling, and the scheduler works from the list insertAll
        // returns rather than from the unsaved objects built above.
        ReminderScheduler.scheduleReminders(this, ReminderDao.create(this).insertAll(reminders));
        setResult(RESULT_OK);
        finish();
    }
}
