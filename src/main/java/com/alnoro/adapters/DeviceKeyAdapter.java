/*
 * Shows one row per DeviceKey with a label and two editable fields for the high and low readings,
 * and writes what the user types straight back into the held DeviceKey objects. setItems replaces
 * the held list and redraws it. onBindViewHolder turns raw key codes into display labels and fills
 * the fields. Each holder's text watchers push edits into the item at that holder's current
 * adapter position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.doctor.DeviceKey;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.SimpleTextWatcher;

import java.util.ArrayList;

/**
 * This class will populate the device keys sub items for each devices
 */
public class DeviceKeyAdapter extends RecyclerView.Adapter<DeviceKeyAdapter.DeviceKeyViewHolder> {
    private static final String TAG = "e";
    private Context context;

    /**
     * The adapter owns this list, but setItems copies only references, so the DeviceKey objects
     * are shared with the caller and edits typed into the fields change the caller's objects too.
     */
    private ArrayList<DeviceKey> items = new ArrayList<>();

    private ItemClickListener<DeviceKey> listener;

    public DeviceKeyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes repeated calls replace rather than append; an empty argument leaves
     * zero rows.
     */
    public void setItems(ArrayList<DeviceKey> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DeviceKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_notification_device_key, parent, false);
        return new DeviceKeyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeviceKeyViewHolder holder, int position) {
        // Raw keys are matched ignoring case: "SYS" and "systolic" both show as "Systolic", "dia"
        // shows as "Diastolic", "high_blood" shows as "mg/dL", and any other key is shown
        // unchanged.
        DeviceKey deviceKey = items.get(position);
        String key = deviceKey.getDeviceKey();
        if (key.equalsIgnoreCase("sys") || key.equalsIgnoreCase("systolic")) {
            key = "Systolic";
        } else if (key.equalsIgnoreCase("dia") || key.equalsIgnoreCase("diastolic")) {
            key = "Diastolic";
        } else if (key.equalsIgnoreCase("pulse")) {
            key = "Pulse";
        } else if (key.equalsIgnoreCase("high_blood")) {
            key = "mg/dL";
        }
        holder.deviceKeyText.setText(key);
        holder.highEdit.setText(deviceKey.getHighReading());
        holder.lowEdit.setText(deviceKey.getLowReading());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DeviceKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView deviceKeyText;
        private EditText highEdit, lowEdit;

        public DeviceKeyViewHolder(View itemView) {
            super(itemView);
            deviceKeyText = (TextView) itemView.findViewById(R.id.tvDeviceKey);
            highEdit = (EditText) itemView.findViewById(R.id.edtHigh);
            lowEdit = (EditText) itemView.findViewById(R.id.edtLow);
            // Watchers are attached once per holder, not on each bind, so recycled holders do not
            // collect duplicate listeners; they always write to whichever item the holder is bound
            // to at the time.
            highEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Only non-empty text is stored, so clearing a field keeps the previously
                    // stored reading in the item.
                    if (!TextUtils.isEmpty(highEdit.getText().toString())) {
                        items.get(getAdapterPosition()).setHighReading(highEdit.getText().toString());
                    }
                }
            });
            lowEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (!TextUtils.isEmpty(lowEdit.getText().toString())) {
                        items.get(getAdapterPosition()).setLowReading(lowEdit.getText().toString());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Hands the listener the item at the holder's current adapter position, and does
            // nothing when no listener is set.
            if (listener != null) {
                listener.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
