/*
 * Shows blood glucose readings in a RecyclerView, one row per ModelBloodGlucoseData, with the
 * stored mg/dL text, a derived mmol/L value, the meal label and the measurement time. Callers fill
 * the list through replaceItems and shrink it through removeItem, and both redraw every row with
 * notifyDataSetChanged. Each row's holder sends taps on the row and on its ignore button to one
 * shared ItemClickListener. It passes the tapped view along, so the listener can tell the two
 * actions apart.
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
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BloodGlucoseAdapter extends RecyclerView.Adapter<BloodGlucoseAdapter.GlucoseViewHolder> {
    private static final String TAG = "n";
    private Context context;
    private ItemClickListener<ModelBloodGlucoseData> listener;
    /**
     * The adapter owns this list. replaceItems copies the caller's elements into it, so later
     * edits to the caller's list do not show until replaceItems runs again.
     */
    private ArrayList<ModelBloodGlucoseData> items = new ArrayList<>();

    public BloodGlucoseAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelBloodGlucoseData> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelBloodGlucoseData> items) {
        this.items.clear();
        // Clearing before addAll replaces the contents instead of appending to them. Passing the
        // same data twice therefore does not duplicate rows.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Positions at or past the end are ignored. Otherwise the row is dropped and the whole
        // list is redrawn, so no per-item animation plays.
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    public ModelBloodGlucoseData getItem(int position) {
        // Returns null instead of throwing for a position at or past the end, so callers must
        // check the result.
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public GlucoseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_blood_glucose_data, parent, false);
        return new GlucoseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GlucoseViewHolder holder, int position) {
        ModelBloodGlucoseData item = items.get(position);
        holder.glucoseText.setText(item.getHigh());

        DecimalFormat df = new DecimalFormat("0.0");
        // mg/dL to mmol/L
        float mmolL = 0;
        // If the helper rejects the text, mmolL stays 0 and the row shows "0.0". For example,
        // "126" gives 126 / 18 = 7.0, shown as "7.0", and "100" gives 5.555…, which the "0.0"
        // pattern rounds to "5.6".
        if(AppUtils.isDecimalNumber(item.getHigh())){
            mmolL = Float.parseFloat(item.getHigh()) / 18;
        }

        String mmolStr = df.format(mmolL);
        holder.mmolText.setText(mmolStr);
        holder.acPcText.setText(item.getMealLabel());
        // The pattern gives day-month-year followed by a 12-hour time with an AM/PM marker.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GlucoseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout container;
        private TextView glucoseText, mmolText, acPcText, dateText;
        private Button ignoreButton;

        public GlucoseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llParent);
            glucoseText = itemView.findViewById(R.id.tvLowDl);
            mmolText = itemView.findViewById(R.id.tvLowL);
            acPcText = itemView.findViewById(R.id.tvAcPc);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // Both the row container and the ignore button route to onClick. The listener receives
            // the tapped view and decides from it which action was meant.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION once the item is gone, or after
            // notifyDataSetChanged until the next layout pass. Skipping those taps keeps items.get
            // from reading a stale index.
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
