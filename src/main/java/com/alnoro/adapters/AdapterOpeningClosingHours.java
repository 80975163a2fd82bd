/*
 * Shows opening and closing hours as a RecyclerView list that mixes header rows and hour rows.
 * Each item's getKind picks the row type. Kind 1 is a NumberedItem shown as a header with its
 * label. Kind 2 is a ComplexItem whose name holds the opening hour and whose description holds the
 * closing hour. Taps on a header's add icon, or on a row's time fields or delete icon, all reach
 * the same listener with the item and position. The caller writes chosen times back through
 * setOpeningHour and setClosingHour.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseViewHolder;
import com.alnoro.model.ComplexItem;
import com.alnoro.model.NumberedItem;
import com.alnoro.model.TypedItem;

public class AdapterOpeningClosingHours extends BaseItemAdapter<TypedItem, RecyclerView.ViewHolder> {
    private static final String LOG_TAG = "AdapterOpeningClosingHours";

    public AdapterOpeningClosingHours(final Context context) {
        super(context);
    }

    // View type 2: opening/closing hours row, view type 1: day header
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Layouts are chosen by the kind from getItemViewType, and only kinds 1 and 2 get a holder
        // here, so every item must report one of those two.
        if (viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_hours, parent, false);
            return new ViewHolderItem(view);

        } else if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_hours_header, parent, false);
            return new ViewHolderHeader(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getKind();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The kind is read again from the item, so each cast below matches the holder that was
        // created for that same kind.
        final int viewType = getItem(position).getKind();

        if (viewType == 2) {
            bindItem((ViewHolderItem) holder, position);
        } else if (viewType == 1) {
            bindHeader((ViewHolderHeader) holder, position);
        }
    }

    /**
     * Positions at or past getItemCount are logged and ignored. A header position is ignored
     * silently, since only kind 2 items carry hours. notifyDataSetChanged rebinds the visible
     * rows, which is how the new text reaches edtOpeningHours.
     */
    public void setOpeningHour(int position, String hour) {
        if (position >= getItemCount()) {
            Log.e(LOG_TAG, "setOpeningHour: index out of bound");
            return;
        }
        if (getItem(position).getKind() == 2) {
            ((ComplexItem) getItem(position)).setName(hour);
            notifyDataSetChanged();
        }
    }

    /**
     * Same guards as setOpeningHour, but the hour is stored in the item's description.
     */
    public void setClosingHour(int position, String hour) {
        if (position >= getItemCount()) {
            Log.e(LOG_TAG, "setClosingHour: index out of bound");
            return;
        }
        if (getItem(position).getKind() == 2) {
            ((ComplexItem) getItem(position)).setDescription(hour);
            notifyDataSetChanged();
        }
    }

    public void bindItem(ViewHolderItem holder, int position) {
        final ComplexItem item = (ComplexItem) getItem(position);
        holder.edtOpeningHours.setText(item.getName());
        holder.edtClosingHours.setText(item.getDescription());
    }

    public void bindHeader(ViewHolderHeader holder, int position) {
        final NumberedItem item = (NumberedItem) getItem(position);
        holder.tvDayName.setText(item.getLabel());
    }

    class ViewHolderHeader extends BaseViewHolder {

        @BindView(R.id.ivAdd)
        ImageView ivAdd;
        @BindView(R.id.tvDayName)
        TextView tvDayName;

        public ViewHolderHeader(View view) {
            super(view);
        }

        @OnClick(R.id.ivAdd)
        void onAddClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or the
            // adapter's data awaits a new layout. Taps in that window are dropped instead of
            // looking up a stale index.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    class ViewHolderItem extends BaseViewHolder {

        @BindView(R.id.edtOpeningHours)
        EditText edtOpeningHours;
        @BindView(R.id.edtClosingHours)
        EditText edtClosingHours;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        public ViewHolderItem(View view) {
            super(view);
        }

        /**
         * The receiver gets the clicked view, the item and its position, and can use the view's ID
         * to choose between editing a time and deleting the row.
         */
        @OnClick({R.id.edtOpeningHours, R.id.edtClosingHours, R.id.ivDelete})
        void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

}
