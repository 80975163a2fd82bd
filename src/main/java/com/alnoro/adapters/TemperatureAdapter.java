/*
 * Lists temperature records in a RecyclerView, one row per ModelTemperatureData, with one text
 * value and the measurement time. replaceItems and removeItem change the adapter's own list and
 * redraw all rows. Each holder sends taps on the row and on the ignore button to a single
 * ItemClickListener, together with the tapped view, so the listener can act on either.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ModelTemperatureData;
import com.alnoro.utils.DateUtils;

import java.util.ArrayList;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.TemperatureViewHolder> {
    private static final String TAG = "s";
    private Context context;
    private ItemClickListener<ModelTemperatureData> listener;
    /**
     * replaceItems copies elements into this list. It never holds the caller's list, so outside
     * changes do not alter the rows.
     */
    private ArrayList<ModelTemperatureData> items = new ArrayList<>();

    public TemperatureAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelTemperatureData> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelTemperatureData> items) {
        this.items.clear();
        // Because clear runs first, repeated calls replace the rows instead of adding to them.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // No change for an index at or past the end. Otherwise the entry is removed and every row
        // is redrawn.
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    public ModelTemperatureData getItem(int position) {
        // Callers get null for an out-of-range position at or past the end, rather than an
        // exception.
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public TemperatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_temp_data, parent, false);
        return new TemperatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TemperatureViewHolder holder, int position) {
        ModelTemperatureData item = items.get(position);
        holder.tempText.setText(item.getDevice());
        // Uses a day-month-year date with a 12-hour time and an AM/PM marker.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TemperatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout container;
        private TextView tempText, dateText;
        private Button ignoreButton;

        public TemperatureViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llParent);
            tempText = itemView.findViewById(R.id.tvTemp);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // The row and the ignore button send taps to the same handler. The listener tells them
            // apart by the view passed to it.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Taps made after the item is removed, or before the layout that follows
            // notifyDataSetChanged, give NO_POSITION and are ignored.
            if(listener != null && position != RecyclerView.NO_POSITION){
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
