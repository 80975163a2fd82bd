/*
 * Shows one row per DoctorCategory, with its name as the day and its TimeSlot items as one line
 * each. Item storage and getItem come from BaseItemAdapter.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.doctor.TimeSlot;
import com.alnoro.model.DoctorCategory;

import java.util.ArrayList;

/**
 * This class will display the opening hours for each day
 */
public class OpeningHoursAdapter extends BaseItemAdapter<DoctorCategory, OpeningHoursAdapter.OpeningHoursViewHolder> {
    private static final String TAG = "h";

    public OpeningHoursAdapter(Context context) {
        super(context);
    }

    @Override
    public OpeningHoursViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_opining_hours, parent, false);
        return new OpeningHoursViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OpeningHoursViewHolder holder, int position) {
        DoctorCategory week = getItem(position);
        holder.dayText.setText(week.getName());
        // A null or empty slot list gives blank text, which also clears text left over from a
        // recycled row.
        if (week.getItems() != null && week.getItems().size() > 0) {
            ArrayList<String> timings = new ArrayList<>();
            for (TimeSlot slot : week.getItems()) {
                timings.add(slot.toString());
            }
            // Each TimeSlot's toString becomes one line, so two slots give two lines joined by
            // "\n" with no trailing newline.
            holder.timeText.setText(TextUtils.join("\n", timings));
        } else {
            holder.timeText.setText("");
        }
    }

    public class OpeningHoursViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dayText, timeText;

        public OpeningHoursViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.tvDay);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
