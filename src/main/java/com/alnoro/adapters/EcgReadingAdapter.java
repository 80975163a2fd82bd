/*
 * Lists ECG readings, each row showing HR, QT, QRS, QTc and the reading time, plus an indicator
 * icon chosen from the QRS value. setReadings replaces the list, and onBindViewHolder fills the
 * texts and picks the icon. Clicks on the row, share and delete go to one listener together with
 * the reading and its position. readings is public, so a caller that changes it directly must
 * notify the adapter itself.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;

public class EcgReadingAdapter extends RecyclerView.Adapter<EcgReadingAdapter.EcgReadingViewHolder> {
    private static final String TAG = "i";
    /**
     * setReadings clears and refills this list but never replaces it, so outside references to it
     * stay valid.
     */
    public ArrayList<DeviceDataEcgResponse> readings = new ArrayList<>();
    private Context context;

    private ItemClickListener<DeviceDataEcgResponse> listener;

    public EcgReadingAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<DeviceDataEcgResponse> listener) {
        this.listener = listener;
    }

    /**
     * The elements are shared with the caller; an empty argument leaves no rows.
     */
    public void setReadings(ArrayList<DeviceDataEcgResponse> readings) {
        this.readings.clear();
        this.readings.addAll(readings);
        notifyDataSetChanged();
    }

    @Override
    public EcgReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_ecg_reading, parent, false);
        return new EcgReadingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EcgReadingViewHolder holder, int position) {
        DeviceDataEcgResponse reading = readings.get(position);
        // Values are shown as received, with no formatting or units added.
        holder.hrText.setText(reading.getHr());
        holder.qtcText.setText(reading.getQtc());
        holder.qtText.setText(reading.getQt());
        holder.qrsText.setText(reading.getQrs());
        holder.dateTimeText.setText(reading.getReadingTime());
        // The QRS value selects the indicator icon: normal, borderline or high
        if (android.text.TextUtils.isEmpty(reading.getQrs())) {
            // An empty or null QRS clears the icon, so a recycled row does not keep the previous
            // reading's indicator.
            holder.indicator.setImageDrawable(null);
        } else if (Double.parseDouble(reading.getQrs()) <= 100) {
            // Up to 100 gives the normal icon, above 100 and up to 120 the borderline icon, and
            // above 120 the high icon; for example "110" gives borderline and "130" gives high. A
            // non-empty QRS must parse as a double, because parseDouble throws otherwise.
            holder.indicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ecg_normal));
        } else if (Double.parseDouble(reading.getQrs()) > 100 && Double.parseDouble(reading.getQrs()) <= 120) {
            holder.indicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ecg_border));
        } else {
            holder.indicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ecg_high));
        }
    }

    @Override
    public int getItemCount() {
        return readings.size();
    }

    public class EcgReadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView hrText, qtText, qrsText, qtcText, dateTimeText, shareText, deleteText;
        private RelativeLayout parentLayout;
        private ImageView indicator;

        public EcgReadingViewHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            hrText = (TextView) itemView.findViewById(R.id.tvHRReading);
            qtText = (TextView) itemView.findViewById(R.id.tvQTReading);
            qrsText = (TextView) itemView.findViewById(R.id.tvQRSReading);
            qtcText = (TextView) itemView.findViewById(R.id.tvQTCReading);
            dateTimeText = (TextView) itemView.findViewById(R.id.tvDateTime);
            shareText = (TextView) itemView.findViewById(R.id.tvShare);
            deleteText = (TextView) itemView.findViewById(R.id.tvDelete);
            indicator = (ImageView) itemView.findViewById(R.id.ivECGIndicator);
            // Three click targets share one handler, and the listener tells them apart by the view
            // passed to it.
            parentLayout.setOnClickListener(this);
            deleteText.setOnClickListener(this);
            shareText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder without an adapter position is ignored, so readings.get is never called
            // with NO_POSITION.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, readings.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
