/*
 * Shows SpO2 records in a RecyclerView, one row per ModelSPO2Data, with three text fields and the
 * measurement time. The adapter owns its list. replaceItems refills it, removeItem drops one
 * entry, and both redraw every row. Row holders pass taps on the row container and on the ignore
 * button to one listener, which receives the tapped view to tell the actions apart.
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
import com.alnoro.model.ModelSPO2Data;
import com.alnoro.utils.DateUtils;

import java.util.ArrayList;

public class Spo2Adapter extends RecyclerView.Adapter<Spo2Adapter.Spo2ViewHolder> {
    private static final String TAG = "r";
    private Context context;
    private ItemClickListener<ModelSPO2Data> listener;
    /**
     * Holds copies of the references passed to replaceItems, not the caller's list itself. Later
     * edits to the caller's list are not seen.
     */
    private ArrayList<ModelSPO2Data> items = new ArrayList<>();

    public Spo2Adapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelSPO2Data> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelSPO2Data> items) {
        this.items.clear();
        // Runs after clear, so the new data replaces the old rather than being appended.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Ignores any position at or past the end. A real removal is followed by a full redraw
        // with no item animation.
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    public ModelSPO2Data getItem(int position) {
        // Null is returned for a position at or past the end instead of an exception being thrown.
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public Spo2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_spo2_data, parent, false);
        return new Spo2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Spo2ViewHolder holder, int position) {
        ModelSPO2Data item = items.get(position);
        holder.spo2Text.setText(item.getDevice());
        holder.prText.setText(item.getSource());
        holder.piText.setText(item.getNote());
        // The pattern formats the time as day-month-year plus a 12-hour clock with an AM/PM
        // marker.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Spo2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout container;
        private TextView spo2Text, prText, piText, dateText;
        private Button ignoreButton;

        public Spo2ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llParent);
            spo2Text = itemView.findViewById(R.id.tvSpo2);
            prText = itemView.findViewById(R.id.tvPr);
            piText = itemView.findViewById(R.id.tvPi);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // Both click targets share this holder's onClick. The forwarded view tells the
            // listener whether the row or the ignore button was used.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the item was removed or a layout is pending after
            // notifyDataSetChanged. The tap is dropped so no stale index reaches items.get.
            if(listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
