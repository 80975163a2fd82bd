/*
 * Shows DoctorProfile rows, each with a subtitle, an on/off switch and an expandable nested list
 * of DeviceKey entries. The switch writes isAvailable into the profile. Tapping the row reports to
 * the listener and flips the profile's online flag, which here decides whether the nested list
 * shows and how the arrow is turned. Every change calls notifyDataSetChanged, so all rows are
 * rebound from the profile objects, which hold the whole state.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.DoctorProfile;

import java.util.ArrayList;

public class NotificationDoctorAdapter extends RecyclerView.Adapter<NotificationDoctorAdapter.NotificationDoctorViewHolder> {
    private static final String TAG = "g";
    private Context context;
    private ArrayList<DoctorProfile> items = new ArrayList<>();

    private ItemClickListener<DoctorProfile> listener;

    public NotificationDoctorAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<DoctorProfile> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public NotificationDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_notification_doctor, parent, false);
        return new NotificationDoctorViewHolder(itemView);
    }

    /**
     * Returns the same instance the adapter uses, so callers see the switch, expansion and
     * nested-field edits in it.
     */
    public ArrayList<DoctorProfile> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(NotificationDoctorViewHolder holder, int position) {
        DoctorProfile doctorProfile = items.get(position);
        holder.typeText.setText(doctorProfile.getSubtitle());
        // Detach the listener so that setting the state while binding does not trigger it
        holder.switchView.setOnCheckedChangeListener(null);
        // The switch listener is detached while the stored value is set, so binding does not write
        // the value back or trigger a redraw.
        holder.switchView.setChecked(doctorProfile.isAvailable());
        holder.switchView.setOnCheckedChangeListener(holder.checkedListener);
        // A fresh DeviceKeyAdapter is made on each bind, so the nested rows always match the
        // current profile; edits in them land in the DeviceKey objects that profile supplies.
        DeviceKeyAdapter keyAdapter = new DeviceKeyAdapter(context);
        holder.keysRecycler.setAdapter(keyAdapter);
        keyAdapter.setItems(doctorProfile.getDoctors());
        // Rows with isOnline true show the keys and turn the arrow 180 degrees; other rows hide
        // them and reset the arrow to 0.
        holder.keysRecycler.setVisibility(doctorProfile.isOnline() ? View.VISIBLE : View.GONE);
        holder.arrowView.setRotation(doctorProfile.isOnline() ? 180 : 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NotificationDoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView typeText;
        private SwitchCompat switchView;
        private LinearLayout parentLayout;
        private RecyclerView keysRecycler;
        private ImageView arrowView;
        /**
         * Created once per holder and reattached on each bind; it reads the holder's current
         * position so it updates the right profile after recycling.
         */
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DoctorProfile profile = items.get(getAdapterPosition());
                profile.setAvailable(isChecked);
                notifyDataSetChanged();
            }
        };


        public NotificationDoctorViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.llDevice);
            switchView = (SwitchCompat) itemView.findViewById(R.id.swDeviceType);
            typeText = (TextView) itemView.findViewById(R.id.tvDeviceType);
            arrowView = (ImageView) itemView.findViewById(R.id.ivExpandArrow);
            parentLayout.setOnClickListener(this);
            keysRecycler = (RecyclerView) itemView.findViewById(R.id.rvDeviceKey);
            // Layout manager and divider are set once here rather than in onBindViewHolder, so
            // decorations do not pile up on every rebind.
            keysRecycler.setLayoutManager(new LinearLayoutManager(context));
            keysRecycler.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener runs before the expansion flag flips, so it sees the profile's state as
            // it was before the tap.
            if (listener != null) {
                listener.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
            }
            switch (v.getId()) {
                case R.id.llDevice: {
                    // Toggle the expanded state of the device keys
                    DoctorProfile doctorProfile = items.get(getAdapterPosition());
                    doctorProfile.setOnline(!doctorProfile.isOnline());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
