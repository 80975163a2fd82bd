/*
 * Shows a list of Bluetooth devices. Each row gets a label and icon chosen by substrings of the
 * device's name, its address in compact lowercase form, and a state badge. The badge depends on
 * the name group, the device's status string, and whether UserPreferences already holds the
 * device's MAC address. A tap on a row goes to an OnDeviceClickListener along with the device and
 * its position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.utils.UserPreferences;

import java.util.ArrayList;

public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.DeviceHolder> {

    private static final String TAG = "c";
    private Context context;
    private OnDeviceClickListener listener;

    private ArrayList<ModelBleDevice> devices = new ArrayList<>();

    public BleDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(ArrayList<ModelBleDevice> devices) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // until setDevices runs again.
        this.devices = new ArrayList<>(devices);
        notifyDataSetChanged();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createDeviceHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        bindDevice(holder, position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public DeviceHolder createDeviceHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_device, parent, false);
        DeviceHolder holder = new DeviceHolder(view);
        return holder;
    }

    public void bindDevice(final DeviceHolder holder, int position) {
        ModelBleDevice device = devices.get(position);
        // Defaults for a non-empty name that matches no known substring: the label reads "N/A" and
        // the icon is the same one as the first group's.
        String name = "N/A";
        int icon = R.drawable.ic_device_bpm;
        if (!TextUtils.isEmpty(device.getName())) {
            // The groups are checked in order, and the first matching substring wins.
            if (device.getName().contains("HL158HC")||device.getName().contains("SFBPBLE")){
                name = "Blood Pressure";
            } else if (device.getName().contains("HL568HC")||device.getName().contains("SFBGBLE")){
                name = "Glucose";
                icon = R.drawable.ic_device_bgm;
            }else if (device.getName().contains("1144B")||device.getName().contains("SFBS1")){
                name = "Weight and BMI";
                icon = R.drawable.ic_device_bmi;
            }else  if(device.getName().contains("Checkme")){
                // Only that substring is swapped; the rest of the name, such as any suffix, is
                // kept.
                name = device.getName().replace("Checkme", "MedCheck");
                icon = R.drawable.ic_device_ecg;
            }
        } else {
            // With no name, the MAC address serves as the label.
            name = device.getMacAddress();
        }

        holder.nameView.setText(name);
        holder.typeIcon.setImageResource(icon);
        // Spaces and colons are removed and letters lowered, so "AA:BB:CC:DD:EE:FF" shows as
        // "aabbccddeeff"; getMacAddress must not be null here.
        holder.addressView.setText(device.getMacAddress().replace(" ", "").replace(":", "").toLowerCase());

        // Devices in the weight group show pair or paired from their status alone, skipping the
        // saved-address check below.
        if (!TextUtils.isEmpty(device.getName()) && (device.getName().contains("1144B")||device.getName().contains("SFBS1"))){
            // The status is compared with the exact string "Connected", so any other value,
            // including one that differs only in case, counts as not connected.
            if (device.getStatus().equals("Connected")){
                holder.stateView.setBackgroundResource(R.drawable.drawable_device_connected);
                holder.stateView.setText(context.getString(R.string.paired));
            }else{
                // Restores the layout's original badge background, since a recycled holder may
                // still carry another state's drawable.
                holder.stateView.setBackgroundDrawable(holder.defaultStateBackground);
                holder.stateView.setText(context.getString(R.string.pair));
            }
        }else if (!TextUtils.isEmpty(device.getMacAddress())) {
            // A saved address marks the device as known, so it gets the connected background
            // whatever its status; only the text switches between connect and connected.
            if (UserPreferences.getInstance(context).hasMacAddress(device.getMacAddress())) {
                holder.stateView.setBackgroundResource(R.drawable.drawable_device_connected);
                if (device.getStatus().equals("Connected")) {
                    holder.stateView.setText(context.getString(R.string.connected));
                } else {
                    holder.stateView.setText(context.getString(R.string.connect));
                }
            }else{
                // Unknown devices from the renamed name group get the default badge and connect
                // text; every other unknown device is offered registration.
                if(!TextUtils.isEmpty(device.getName()) && device.getName().contains("Checkme")){
                    holder.stateView.setBackgroundDrawable(holder.defaultStateBackground);
                    holder.stateView.setText(context.getString(R.string.connect));
                }else{
                    holder.stateView.setBackgroundResource(R.drawable.drawable_register_device);
                    holder.stateView.setText(context.getString(R.string.register));
                }

            }
        }

    }

    public class DeviceHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView typeIcon;
        private TextView nameView;
        private TextView stateView;
        private TextView addressView;
        private Drawable defaultStateBackground;

        public DeviceHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llItemLayout);
            nameView = (TextView) itemView.findViewById(R.id.tvDeviceName);
            stateView = (TextView) itemView.findViewById(R.id.tvDeviceState);
            // Read before any binding changes it, so this is the layout's own background and can
            // be restored when the holder is reused.
            defaultStateBackground = stateView.getBackground();
            addressView = (TextView) itemView.findViewById(R.id.tvDeviceAddress);
            typeIcon = (ImageView) itemView.findViewById(R.id.ivDeviceType);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // awaiting layout, and such taps are dropped.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onDeviceClick(view, devices.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(View view, ModelBleDevice device, int position);
    }
}
