/*
 * Lists paired devices in a RecyclerView, building on BaseItemAdapter for its item storage,
 * context, listener and getItem lookup. Each row shows a device's name and address, picks an icon
 * from the device name, and shows a user number only for the weight/BMI kind. Only the delete icon
 * is clickable, and it reports the tapped view, item and position to the listener.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.DeviceInfo;

public class DeviceMacAddressAdapter extends BaseItemAdapter<DeviceInfo, DeviceMacAddressAdapter.DeviceViewHolder> {
    public DeviceMacAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_mac_address, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        DeviceInfo item = getItem(position);
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) return;

        holder.nameText.setText(item.getDeviceName());
        holder.addressText.setText(item.getAddress());

        // This is the blood pressure icon. It stays in use for "Blood Pressure", for an empty
        // name, and for any name that matches none of the three cases below.
        int iconRes = R.drawable.ic_device_bpm;
        if (!TextUtils.isEmpty(item.getDeviceName())) {
            // Names are matched without regard to case. For a name outside these three, userText
            // keeps the visibility and text set by this holder's previous binding.
            if (item.getDeviceName().equalsIgnoreCase("Blood Pressure")) {
                holder.userText.setVisibility(View.GONE);
            } else if (item.getDeviceName().equalsIgnoreCase("Glucose")) {
                iconRes = R.drawable.ic_device_bgm;
                holder.userText.setVisibility(View.GONE);
            } else if (item.getDeviceName().equalsIgnoreCase("Weight and BMI")) {
                iconRes = R.drawable.ic_device_bmi;
                // The label reads like "<select_user_number text> : 2" when the device id is 2.
                holder.userText.setText(context.getResources().getString(R.string.select_user_number) + " : " + item.getDeviceId());
                holder.userText.setVisibility(View.VISIBLE);
            }
        }
        holder.typeIcon.setImageResource(iconRes);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText, addressText, userText;
        private ImageView typeIcon, deleteIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvDeviceName);
            addressText = itemView.findViewById(R.id.tvDeviceAddress);
            userText = itemView.findViewById(R.id.tvDeviceUser);
            typeIcon = itemView.findViewById(R.id.ivDeviceType);
            deleteIcon = itemView.findViewById(R.id.ivDelete);

            // The delete icon is the only clickable view, so every listener call from this adapter
            // comes from it.
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skips taps on a row whose item has been removed or whose position is pending a
            // layout after a full data change.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
