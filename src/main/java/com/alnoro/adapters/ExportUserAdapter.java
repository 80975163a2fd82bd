/*
 * Lists FamilyUser names and reports a tap on a row to the listener with the user and its
 * position. Item storage, getItem and the listener come from BaseItemAdapter, so this class only
 * creates rows and binds the name.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.FamilyUser;

public class ExportUserAdapter extends BaseItemAdapter<FamilyUser, ExportUserAdapter.ExportUserViewHolder> {

    public ExportUserAdapter(Context context) {
        super(context);
    }

    @Override
    public ExportUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_export_data_userlist, parent, false);
        return new ExportUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExportUserViewHolder holder, int position) {
        // getItem reads from the list that BaseItemAdapter holds.
        FamilyUser user = getItem(position);
        holder.nameText.setText(user.getName());
    }


    public class ExportUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private LinearLayout parentLayout;

        public ExportUserViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvExportText);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.llParent);
            // Only the row container is registered for clicks.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are skipped while the holder has no adapter position, so getItem is never
            // called with NO_POSITION.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
