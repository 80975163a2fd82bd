/*
 * Shows the signed-in user's reminders in a vertical list, lets the user add one through a
 * separate screen and delete one from its row. When the view is created, the toolbar is set up,
 * the adapter is attached, and reminders are read from ReminderDao for the user id in
 * UserPreferences. Adding goes out through startActivityForResult with request code 63 and comes
 * back in onActivityResult, which reloads the list on RESULT_OK. Deleting cancels the reminder's
 * alarm and removes it from storage and from the adapter. After every load or delete,
 * updateEmptyView switches between the list and a message.
 */
package com.alnoro.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.AddReminderActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.adapters.ReminderAdapter;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.database.ReminderDao;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ModelReminder;
import com.alnoro.receiver.MyAlarmReceiver;
import com.alnoro.utils.JsonHelper;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;

import java.util.ArrayList;

/**
 * Serves as its own adapter's click listener; the fields marked with BindView are assigned by
 * ReminderFragment_ViewBinding.
 */
public class ReminderFragment extends BaseFragment implements ItemClickListener<ModelReminder> {

    /**
     * Created in setupRecyclerView, so it is null until onViewCreated has run, and loadReminders
     * and updateEmptyView both depend on it.
     */
    private ReminderAdapter adapter;

    @BindView(R.id.rvReminder)
    RecyclerView rvReminder;

    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    @BindView(R.id.tvMessage)
    TextView tvMessage;


    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reminder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment, so the add action would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items placed by the host activity or a previous fragment, so only
        // the items from menu_reminder remain.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reminder, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Request code 63 must match the check in onActivityResult: a return with code 63 and
            // RESULT_OK reloads the list, and any other code is ignored there.
            startActivityForResult(AddReminderActivity.createIntent(getContext()), 63);
        }
        // The superclass result is returned even when the add action was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        // When hosted outside MainActivity, the toolbar is left as the host set it.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = ((MainActivity) getActivity());
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_reminder));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_reminder));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupRecyclerView() {
        // The adapter must exist before loadReminders, which fills it, and before updateEmptyView,
        // which reads its list.
        adapter = new ReminderAdapter(getContext());
        adapter.setItemClickListener(this);

        rvReminder.setLayoutManager(new LinearLayoutManager(getContext()));
        rvReminder.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvReminder.setAdapter(adapter);

        loadReminders();
    }

    private void loadReminders() {
        // The numeric user id is turned into a string because getRemindersForUser takes a string.
        String userId = String.valueOf(UserPreferences.getInstance(getContext()).getUserId());
        ArrayList<ModelReminder> reminders = ReminderDao.create(getContext()).getRemindersForUser(userId);
        // An empty query result does not replace the adapter's list; the empty check that follows
        // reads the adapter's list, not this result.
        if (reminders.size() > 0) {
            adapter.setReminders(reminders);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Exactly one of the list and the message is visible: with zero items the list is GONE and
        // the no_reminder text is shown, otherwise the message block is hidden.
        if (adapter.getReminders().size() == 0) {
            llMessage.setVisibility(View.VISIBLE);
            rvReminder.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(getResources().getString(R.string.no_reminder));
        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvReminder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the list as it is.
        if (requestCode == 63 && resultCode == Activity.RESULT_OK)
            loadReminders();
    }

    @Override
    public void onItemClick(View view, ModelReminder reminder, int position) {
        // Only the delete icon is handled; a click on any other view id does nothing.
        switch (view.getId()) {
            case R.id.ivDelete:
                // Cancel the scheduled alarm of this reminder before removing it
                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                Intent myIntent = new Intent(getContext(), MyAlarmReceiver.class);
                myIntent.setAction("REMINDER");
                myIntent.putExtra("DATA", JsonHelper.toJson(reminder));
                // AlarmManager matches a pending intent by its request code and by the Intent's
                // action and component, not by its extras, so this cancels only the alarm
                // registered with the same REMINDER action and the reminder id cast to int.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),
                        (int) reminder.getReminderId(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);

                // The stored row and the list item are removed only after the alarm is cancelled,
                // and updateEmptyView then shows the message once the last reminder is gone.
                ReminderDao.create(getContext()).deleteReminder(reminder.getReminderId());
                adapter.removeReminder(reminder);
                updateEmptyView();
                break;
        }
    }

}
