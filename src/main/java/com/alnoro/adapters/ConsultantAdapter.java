/*
 * Shows a checkable list of service items in the category row layout, labelled by service name.
 * setItems replaces the list. bindHolder, reached through onBindViewHolder, sets each checkbox
 * from the item's selected flag and writes user changes back into that flag, reporting each change
 * to itemClickListener. Ids passed in as preselected are applied once each through appliedIds, so
 * a later uncheck is kept.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.ServiceListResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConsultantAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list of preselected ids; this adapter only reads it.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Ids already applied as preselected; add returns false for a repeat, which stops the
     * preselection from re-checking an item the user cleared.
     */
    private final Set<Integer> appliedIds = new HashSet<>();
    private ItemClickListener<ServiceListResponse.ServiceItem> itemClickListener;
    private ArrayList<ServiceListResponse.ServiceItem> items = new ArrayList<>();
    private Context context;

    public ConsultantAdapter(Context context,ArrayList<Integer> ids) {
        this.context = context;
        selectedIds = ids;
    }

    public void setItems(ArrayList<ServiceListResponse.ServiceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_category, parent, false);
        return new CategoryHolder(view);
    }

    public void bindHolder(final CategoryHolder holder, final int position) {
        holder.tvCategoryName.setText(items.get(position).getName());
        // drop the listener of a recycled holder so it does not fire for its old position
        holder.cbCategory.setOnCheckedChangeListener(null);
        // A row is checked if its item is selected. An id in selectedIds marks its item selected
        // the first time it is bound; after that the item's own flag decides.
        if(selectedIds.contains(items.get(position).getId()) && appliedIds.add(items.get(position).getId())){
            // Runs only on the first bind of a preselected id. Example: id 4 is preselected, so
            // its first bind selects it. If the user unchecks it, a rebind leaves it unchecked
            // because add(4) returns false.
            items.get(position).setSelected(true);
        }
        holder.cbCategory.setChecked(items.get(position).isSelected());
        // The listener captures this bind's position and stores the new state before notifying, so
        // rebinding shows the user's choice.
        holder.cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean toggle) {
                items.get(position).setSelected(toggle);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(compoundButton, items.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

// item holder class that will show our viewHolder items

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvCategoryName)
        CustomTextView tvCategoryName;
        @BindView(R.id.cbCategory)
        CheckBox cbCategory;

        CategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
        }
    }
}
