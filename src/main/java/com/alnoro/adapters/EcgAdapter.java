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
import com.alnoro.model.ModelEcgData;
import com.alnoro.utils.DateUtils;

import java.util.ArrayList;

/**
 * Rows of ECG records. Each shows rhythm, interpretation, notes, doctor, the time and an ignore
 * button.
 */
public class EcgAdapter extends RecyclerView.Adapter<EcgAdapter.EcgViewHolder> {
    private static final String TAG = "q";
    private Context context;
    private ItemClickListener<ModelEcgData> listener;
    private ArrayList<ModelEcgData> items = new ArrayList<>();

    public EcgAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<ModelEcgData> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<ModelEcgData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored. The whole list is redrawn afterward.
     */
    public void removeItem(int position){
        if(position >= items.size()){
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when the position is at or past the end.
     */
    public ModelEcgData getItem(int position) {
        if (position >= items.size()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public EcgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_ecg_data, parent, false);
        return new EcgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EcgViewHolder holder, int position) {
        ModelEcgData item = items.get(position);
        holder.hrText.setText(item.getRhythm());
        holder.qrsText.setText(item.getInterpretation());
        holder.qtText.setText(item.getNotes());
        holder.qtcText.setText(item.getDoctor());
        // Uses a 12-hour clock with an AM/PM marker.
        holder.dateText.setText(DateUtils.formatDate("dd-MM-yyyy hh:mm a", item.getMeasuredAt()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EcgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout container;
        private TextView hrText, qtText, qrsText, qtcText, dateText;
        private Button ignoreButton;

        public EcgViewHolder(View itemView) {
            super(itemView);
            // In this layout llParent must be a RelativeLayout, unlike the LinearLayout in the
            // other reading rows. A mismatch fails the cast here.
            container = itemView.findViewById(R.id.llParent);
            hrText = itemView.findViewById(R.id.tvHRReading);
            qtText = itemView.findViewById(R.id.tvQTReading);
            qrsText = itemView.findViewById(R.id.tvQRSReading);
            qtcText = itemView.findViewById(R.id.tvQTCReading);
            dateText = itemView.findViewById(R.id.tvDate);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);

            // The row and the ignore button share one handler. The listener distinguishes them by
            // the clicked view.
            container.setOnClickListener(this);
            ignoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION){
                // The item is resolved from the position at click time.
                listener.onItemClick(view, items.get(position), position);
            }
        }
    }
}
