/*
 * Shows order detail items in a RecyclerView whose list can also end with a null that stands for a
 * loading row while pages are fetched. getItemViewType maps null to type 1 and any item to type 0,
 * and onCreateViewHolder inflates the loading layout or the product layout to match. Callers
 * append pages with addItems, show and hide the placeholder with addLoadingItem and
 * removeLoadingItem, or replace everything with setItems. Product rows show an image, a name, a
 * price and a date range, and pass taps to the listener with the item and its position.
 */
package com.alnoro.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.activity.OrderDetailActivity;
import com.alnoro.api.response.OrderDetailResponse;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each null entry stands for the loading row.
     */
    private ArrayList<OrderDetailResponse.Datum> items;
    private ItemClickListener<OrderDetailResponse.Datum> listener;
    /**
     * Gives Picasso its context and supplies the date label strings.
     */
    private OrderDetailActivity activity;

    public OrderDetailAdapter(OrderDetailActivity activity) {
        this.items = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Reports only the appended range: with 10 items and a page of 5, positions 10 to 14 are
     * inserted.
     */
    public void addItems(List<OrderDetailResponse.Datum> items) {
        int oldSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(oldSize, items.size());
    }

    /**
     * Appends a null, which getItemViewType reports as type 1, so the new last row uses the
     * loading layout.
     */
    public void addLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Clears and refills the same list instance instead of copying it, then redraws every row.
     */
    public void setItems(List<OrderDetailResponse.Datum> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    /**
     * Removes the last entry only when it is the null placeholder, so a call without one leaves
     * the list as it is. The check reads index size - 1, so the list must not be empty. The
     * notified index is the size after removal: with 11 entries, index 10 is removed and the size
     * becomes 10.
     */
    public void removeLoadingItem() {
        if (getItemViewType(items.size() - 1) == 1) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_order_detail, parent, false);
            return new ProductHolderHeader(view);
        } else if (viewType == 1) {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHolderHeader) {
            ProductHolderHeader articleHolderHeader = (ProductHolderHeader) holder;
            OrderDetailResponse.Datum article = items.get(position);

            // The image is loaded only when a URL is present, resized to 800 by 500 pixels.
            // Otherwise the view keeps whatever image it had.
            if (!TextUtils.isEmpty(article.getImage())) {
                com.squareup.picasso.Picasso.with(activity).load(article.getImage()).resize(
                        800, 500).into(articleHolderHeader.imageArticle);
            }
            if (!TextUtils.isEmpty(article.getProductName()))
                articleHolderHeader.tvItemName.setText(article.getProductName());

            // currency symbol is built from its hex code point
            if (!TextUtils.isEmpty(article.getPrice()) && !TextUtils.isEmpty(article.getLocation()))
                articleHolderHeader.tvItemPriceDetail.setText(String.valueOf(new StringBuilder()
                        .appendCodePoint(Integer.parseInt(article.getCurrency().getSymbolCode().substring(2), 16)).toString().charAt(0))
                        + (int) Double.parseDouble(article.getConvertedPrice()));

            // Both dates must be present. Each line is then the localized label, " : " and the
            // date string as received. Without both, the two views keep their earlier text.
            if (!TextUtils.isEmpty(article.getStartDate()) && !TextUtils.isEmpty(article.getEndDate())) {
                articleHolderHeader.tvItemOrderStartDate.setText(activity.getResources().getString(R.string.start_date) + " : " + article.getStartDate());
                articleHolderHeader.tvItemOrderEndDate.setText(activity.getResources().getString(R.string.end_date) + " : " + article.getEndDate());
            }
            // The last position includes a trailing loading placeholder when one is present, so a
            // product row directly above that placeholder keeps its divider.
            if (position == items.size() - 1) {
                articleHolderHeader.viewDivider.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public void setOnItemClickListener(ItemClickListener<OrderDetailResponse.Datum> listener) {
        this.listener = listener;
    }

    /**
     * Holds one product row's views. Only taps on relativeLayoutParent are passed to the listener.
     */
    class ProductHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvItemName)
        TextView tvItemName;
        @BindView(R.id.tvItemPriceDetail)
        TextView tvItemPriceDetail;
        @BindView(R.id.tvItemOrderStartDate)
        TextView tvItemOrderStartDate;
        @BindView(R.id.tvItemOrderEndDate)
        TextView tvItemOrderEndDate;
        @BindView(R.id.imageArticle)
        ImageView imageArticle;
        @BindView(R.id.relativeLayoutParent)
        RelativeLayout relativeLayoutParent;
        @BindView(R.id.viewDivider)
        View viewDivider;

        ProductHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
            relativeLayoutParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps while the row has no adapter position are dropped. Otherwise the listener gets
            // the tapped view, the item read at tap time and its current position.
            if (OrderDetailAdapter.this.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                OrderDetailAdapter.this.listener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * The loading row has no bound fields; it only shows the inflated loading layout.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
