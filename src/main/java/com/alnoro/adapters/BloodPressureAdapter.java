/*
 * Lists blood pressure readings in a RecyclerView, one row per ModelBloodPressureData, showing
 * diastolic, systolic, pulse and the measurement time. The list is owned by the adapter:
 * replaceItems swaps in new contents, removeItem drops one entry, and each change redraws all
 * rows. Row holders send taps on the row and on its ignore button to the single listener, together
 * with the tapped view and the row's item and position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.utils.DateUtils;

import java.util.ArrayList;

public class BloodPressureAdapter extends RecyclerView.Adapter<BloodPressureAdapter.PressureViewHolder> {
    private static final String TAG = "p";
    private Context context;
    private ItemClickListener<ModelBloodPressureData> listener;
    /**
     * Filled only by copying in replaceItems, so the caller's list and this one can change
     * independently afterwards.
     */
    private ArrayList<ModelBloodPressureData> items = new ArrayList<>();

    public BloodPressureAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelBloodPressureData> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelBloodPressureData> items) {
        this.items.clear();
        // Because the list is cleared first, each call fully replaces the previous readings rather
        // than adding to them.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // An index at or past the end does nothing. A valid removal redraws every row rather than
        // animating the one removed.
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    public ModelBloodPressureData getItem(int position) {
        // Yields null, not an exception, for a position at or past the end.
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public PressureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_blood_pressure_data, parent, false);
        return new PressureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PressureViewHolder holder, int position) {
        ModelBloodPressureData item = items.get(position);
        holder.diaText.setText(item.getDiastolic());
        holder.sysText.setText(item.getSystolic());
        holder.pulseText.setText(item.getPulse());
        // The same day-month-year, 12-hour with AM/PM pattern is used in the other reading lists.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PressureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout container;
        private TextView diaText, sysText, pulseText, dateText;
        private Button ignoreButton;

        public PressureViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llParent);
            diaText = itemView.findViewById(R.id.tvDia);
            sysText = itemView.findViewById(R.id.tvSys);
            pulseText = itemView.findViewById(R.id.tvPulse);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // The listener gets the clicked view, so it can tell a tap on the row from a tap on
            // the ignore button.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION appears after the item is removed, or before the next layout following
            // notifyDataSetChanged. Ignoring the tap then avoids looking up a stale index.
            if(listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
