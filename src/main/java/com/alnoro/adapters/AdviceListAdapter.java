/*
 * Lists advice entries, each shown with the same row layout. Items are cast to
 * AdviceResponse.AdviceItem when bound, so the list must hold only that type.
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

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.api.response.user.AdviceResponse;
import com.alnoro.base.BaseViewHolder;

public class AdviceListAdapter extends BaseItemAdapter {

    public AdviceListAdapter(final Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createAdviceViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, and the inflater is built from the adapter's context rather than from
     * parent.
     */
    public AdviceViewHolder createAdviceViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_layout_advice_of_the_day, parent, false);
        return new AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAdviceViewHolder((AdviceViewHolder) holder, position);

    }

    /**
     * Visibility is set in both branches because holders are recycled; without the else, a row
     * with no image could still show an image loaded for an earlier item. INVISIBLE rather than
     * GONE keeps the image's space, so the text stays in the same place with or without an image.
     */
    public void bindAdviceViewHolder(AdviceViewHolder holder, int position) {
        AdviceResponse.AdviceItem item = (AdviceResponse.AdviceItem) getItem(position);
        holder.tvAdviceCatgory.setText(item.getSubCategory());
        holder.tvAdvice.setText(item.getAdvice());
        if (!TextUtils.isEmpty(item.getImage())) {
            holder.ivAdviceCategory.setVisibility(View.VISIBLE);
            // Load the category image into the view
            com.squareup.picasso.Picasso.with(context).load(item.getImage()).into(holder.ivAdviceCategory);
        } else {
            holder.ivAdviceCategory.setVisibility(View.INVISIBLE);
        }
    }

    public class AdviceViewHolder extends BaseViewHolder {
        @BindView(R.id.tvAdviceCatgory)
        TextView tvAdviceCatgory;

        @BindView(R.id.ivAdviceCategory)
        ImageView ivAdviceCategory;
        @BindView(R.id.tvAdvice)
        TextView tvAdvice;

        public AdviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
