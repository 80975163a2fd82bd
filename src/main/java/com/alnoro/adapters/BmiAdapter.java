/*
 * Presents weight and BMI records in a RecyclerView, one row per ModelBmiData, with two text
 * values and the measurement time. replaceItems and removeItem change the adapter's own list and
 * redraw every row. Each holder sends taps on the row and on the ignore button to the one
 * ItemClickListener. The call carries the view that was tapped so the listener can choose the
 * action.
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
import com.alnoro.model.ModelBmiData;
import com.alnoro.utils.DateUtils;

import java.util.ArrayList;

public class BmiAdapter extends RecyclerView.Adapter<BmiAdapter.BmiViewHolder> {
    private static final String TAG = "o";
    private Context context;
    private ItemClickListener<ModelBmiData> listener;
    /**
     * replaceItems copies elements into this list, so it does not share storage with the list a
     * caller passes in.
     */
    private ArrayList<ModelBmiData> items = new ArrayList<>();

    public BmiAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelBmiData> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelBmiData> items) {
        this.items.clear();
        // Clearing first makes this a replacement, not an append, so calling it again with the
        // same data does not double the rows.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Requests at or past the end are dropped silently. Others remove the entry and trigger a
        // full redraw.
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    public ModelBmiData getItem(int position) {
        // A position at or past the end gives null rather than an exception, so callers need a
        // null check.
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public BmiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_bmi_data, parent, false);
        return new BmiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BmiViewHolder holder, int position) {
        ModelBmiData item = items.get(position);
        holder.weightText.setText(item.getValue());
        holder.bmiText.setText(item.getName());
        // The pattern renders day-month-year and a 12-hour time with an AM/PM marker.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BmiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout container;
        private TextView weightText, bmiText, dateText;
        private Button ignoreButton;

        public BmiViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llParent);
            weightText = itemView.findViewById(R.id.tvWeight);
            bmiText = itemView.findViewById(R.id.tvBmi);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // The row and the ignore button share one handler. The view argument it forwards is
            // what separates the two actions.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The position check drops taps that arrive while the item has been removed or the
            // adapter is waiting for a layout after notifyDataSetChanged.
            if(listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
