/*
 * Shows wellness categories as rows holding a name and an icon. Each icon is loaded from the
 * category's image URL with Picasso, and a bundled drawable is used when the URL is empty or the
 * load fails. setItems replaces the list in place, and a tap on a row reports its category and
 * position to the ItemClickListener.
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
import com.alnoro.api.response.CategoryListResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;

public class WellnessActivityCategoryAdapter extends RecyclerView.Adapter<WellnessActivityCategoryAdapter.MarketCategoryTypeHolder> {

    private Context context;
    private ArrayList<CategoryListResponse.Category> items = new ArrayList<>();
    private ItemClickListener<CategoryListResponse.Category> listener;

    public WellnessActivityCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list are not seen.
     */
    public void setItems(ArrayList<CategoryListResponse.Category> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MarketCategoryTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(MarketCategoryTypeHolder holder, int position) {
        bindCategory(holder,position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(ItemClickListener<CategoryListResponse.Category> listener) {
        this.listener = listener;
    }

    public MarketCategoryTypeHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_select_wellness_market_category, parent, false);
        MarketCategoryTypeHolder holder = new MarketCategoryTypeHolder(view);
        return holder;
    }

    public void bindCategory(final MarketCategoryTypeHolder holder, int position) {
        holder.tvMarketCategory.setText(items.get(position).getCategory());
        // A non-empty URL is fetched with the bundled drawable as placeholder and error image; an
        // empty or null one loads that drawable directly, so a reused row still gets its image
        // replaced.
        if (!TextUtils.isEmpty(items.get(position).getImage())) {
            com.squareup.picasso.Picasso.with(context).load(items.get(position).getImage()).placeholder(R.drawable.medcheck).error(R.drawable.medcheck).into(holder.ivMarketCategoryIcon);
        } else {
            com.squareup.picasso.Picasso.with(context).load(R.drawable.medcheck).placeholder(R.drawable.medcheck).error(R.drawable.medcheck).into(holder.ivMarketCategoryIcon);
        }
    }
    public class MarketCategoryTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvMarketCategory)
        CustomTextView tvMarketCategory;
        @BindView(R.id.ivMarketCategoryIcon)
        ImageView ivMarketCategoryIcon;

        MarketCategoryTypeHolder(View itemView) {
            super(itemView);
            // Binding runs first, so the views are set before any click can be handled.
            ButterKnife.bind(this, itemView);
            // Both the root view and, through the ButterKnife binding, the rlParent view send
            // their clicks to onClick.
            itemView.setOnClickListener(this);
        }

        @OnClick(R.id.rlParent)
        @Override
        public void onClick(View v) {
            // NO_POSITION shows up while the row is being removed or awaiting layout, and such
            // taps are dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, items.get(position), position);
            }
        }
    }
}
