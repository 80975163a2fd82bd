/*
 * Shows promo images in a RecyclerView, built on BaseItemAdapter, which supplies the context and
 * the getItem lookups used here. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindHolder. Each row holds one image: Picasso loads it when the promo has an image URL, and
 * it is hidden otherwise. Tapping the image reports the promo and its position to the listener
 * given to setListener.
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

import com.alnoro.R;
import com.alnoro.api.response.user.DashboardResponse;
import com.alnoro.base.BaseViewHolder;
import com.alnoro.listener.ItemClickListener;

public class PromoListAdapter extends BaseItemAdapter {
    private ItemClickListener<DashboardResponse.Promo> itemClickListener;

    public PromoListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
        bindHolder(promoViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PromoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_promo_of_the_day, parent, false);
        return new PromoViewHolder(view);
    }

    @Override
    public void setListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void bindHolder(PromoViewHolder holder, int position) {
        DashboardResponse.Promo item = (DashboardResponse.Promo) getItem(position);
        if (!TextUtils.isEmpty(item.getImage())) {
            holder.ivPromo.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(item.getImage()).into(holder.ivPromo);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout when a promo has no
            // image.
            holder.ivPromo.setVisibility(View.INVISIBLE);
        }
    }

    public class PromoViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.ivPromo)
        ImageView ivPromo;

        public PromoViewHolder(View itemView) {
            super(itemView);
            // ivPromo is used straight after super(itemView), so it must already be bound by then;
            // only the image reacts to taps, not the whole row.
            ivPromo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                itemClickListener.onItemClick(v, (DashboardResponse.Promo) getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
