/*
 * Shows service categories, one row per item with its name and an icon loaded by Picasso, and
 * reports taps to a listener. setCategories replaces the adapter's own list and redraws.
 * RecyclerView's create and bind callbacks delegate to inflateHolder and bindHolder. The holder's
 * onClick reads the same list at the holder's current position, so a tap reports the item now
 * shown in that row.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.response.ServiceListResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;

public class ConsultantCategoryTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ServiceListResponse.ServiceItem> categories = new ArrayList<>();
    private ItemClickListener<ServiceListResponse.ServiceItem> listener;

    public ConsultantCategoryTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's list instead of keeping the caller's, so later changes
     * to the argument do not affect the rows; a null argument throws from addAll.
     */
    public void setCategories(ArrayList<ServiceListResponse.ServiceItem> categoryset) {
        this.categories.clear();
        this.categories.addAll(categoryset);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ConsultantCategoryTypeHolder) holder, position);
    }

    public ConsultantCategoryTypeHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_select_consultant_category, parent, false);
        return new ConsultantCategoryTypeHolder(view);
    }

    public void bindHolder(ConsultantCategoryTypeHolder holder, int position) {
        holder.tvConsultantCategory.setText(categories.get(position).getName());
        // Picasso rejects an empty path, so a missing image loads the fallback drawable instead;
        // loading into the view in both branches also replaces any picture left from a recycled
        // row.
        if (!TextUtils.isEmpty(categories.get(position).getImage())) {
            com.squareup.picasso.Picasso.with(context).load(categories.get(position).getImage()).placeholder(R.drawable.medcheck).error(R.drawable.medcheck).into(holder.ivConsultantCategoryIcon);
        } else {
            com.squareup.picasso.Picasso.with(context).load(R.drawable.medcheck).placeholder(R.drawable.medcheck).error(R.drawable.medcheck).into(holder.ivConsultantCategoryIcon);
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public class ConsultantCategoryTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvConsultantCategory)
        CustomTextView tvConsultantCategory;
        @BindView(R.id.ivConsultantCategoryIcon)
        ImageView ivConsultantCategoryIcon;

        ConsultantCategoryTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @OnClick(R.id.rlParent)
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the row is being removed, or after a data
            // change before layout runs; such taps, and taps before setListener is called, are
            // dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, categories.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    public void setListener(ItemClickListener<ServiceListResponse.ServiceItem> listener) {
        this.listener = listener;
    }
}
