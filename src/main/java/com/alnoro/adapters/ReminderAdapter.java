/*
 * Lists reminders with a title, message and schedule time, plus a switch that turns each reminder
 * on or off. The switch writes the new state through ReminderDao and then to the model, so storage
 * and the list stay in step. Binding detaches the switch listener so that restoring state writes
 * nothing. Delete-icon taps go to the listener, and removeReminder drops an entry matched by
 * equality.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.database.ReminderDao;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ModelReminder;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {
    private final static String TAG = "v";
    private Context context;
    private ArrayList<ModelReminder> reminders = new ArrayList<>();
    private ItemClickListener<ModelReminder> itemClickListener;

    public ReminderAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener<ModelReminder> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the contents with a copy of the given list's elements, so later changes to the
     * caller's list do not reach the adapter.
     */
    public void setReminders(ArrayList<ModelReminder> reminders) {
        this.reminders.clear();
        this.reminders.addAll(reminders);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not shown until a notify
     * call.
     */
    public ArrayList<ModelReminder> getReminders() {
        return reminders;
    }

    /**
     * Removes only the first entry equal to the argument; with no match nothing changes and no
     * refresh runs.
     */
    public void removeReminder(ModelReminder reminder) {
        int position = -1;
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).equals(reminder)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            reminders.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_reminder, parent, false);
        return new ReminderViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        ModelReminder reminder = reminders.get(position);
        holder.timeView.setText(reminder.getTitle());
        holder.messageView.setText(reminder.getMessage());
        holder.repeatDayView.setText(reminder.getScheduleTime());
        // Detaching first keeps setChecked from firing switchListener, which would write to
        // ReminderDao for a mere rebind.
        holder.enableSwitch.setOnCheckedChangeListener(null);
        holder.enableSwitch.setChecked(reminder.isEnabled());
        holder.enableSwitch.setOnCheckedChangeListener(holder.switchListener);
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView timeView;
        private TextView messageView;
        private TextView repeatDayView;
        private ImageView deleteView;
        private SwitchCompat enableSwitch;

        // Persists the enabled state of the reminder and updates the list
        private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Skips toggles while the row has no adapter position, such as during removal.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ModelReminder reminder = reminders.get(getAdapterPosition());
                if (reminder != null) {
                    // Storage is written before the in-memory model, and then every row rebinds.
                    ReminderDao.create(context).setEnabled(reminder.getReminderId(), isChecked);
                    reminder.setEnabled(isChecked);
                    notifyDataSetChanged();
                }
            }
        };

        public ReminderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            timeView = itemLayoutView.findViewById(R.id.tvTime);
            messageView = itemLayoutView.findViewById(R.id.tvMessage);
            repeatDayView = itemLayoutView.findViewById(R.id.tvRepeatDay);
            enableSwitch = itemLayoutView.findViewById(R.id.swEnable);
            deleteView = itemLayoutView.findViewById(R.id.ivDelete);
            deleteView.setOnClickListener(this);
            enableSwitch.setOnCheckedChangeListener(switchListener);
        }

        /**
         * Only the delete icon registers this handler, so the listener receives just delete taps.
         */
        @Override
        public void onClick(View view) {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                itemClickListener.onItemClick(view, reminders.get(getAdapterPosition()), getAdapterPosition());
        }
    }
}
