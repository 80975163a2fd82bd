/*
 * Lists order history in a RecyclerView and uses a trailing null in the list as a loading
 * placeholder while more pages are fetched. Null entries report view type 1 and get the loading
 * layout. Real orders report type 0 and get the order row, which shows the payment ID, the
 * creation time, the total price and, when a coupon code is present, the discount. addItems
 * appends a page, setItems replaces everything, and addLoadingItem and removeLoadingItem add and
 * drop the placeholder. Row taps reach the listener with the order and its position, and the
 * fragment supplies the label strings.
 */
package com.alnoro.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.WellnessActivityOrderHistoryListResponse;
import com.alnoro.fragment.MyOrdersFragment;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each null entry stands for the loading row.
     */
    private ArrayList<WellnessActivityOrderHistoryListResponse.Datum> orders;
    private ItemClickListener<WellnessActivityOrderHistoryListResponse.Datum> listener;
    /**
     * Supplies the resources for the total price and discount labels.
     */
    private MyOrdersFragment fragment;

    public OrderHistoryAdapter(MyOrdersFragment fragment) {
        this.orders = new ArrayList<>();
        this.fragment = fragment;
    }

    /**
     * Reports only the new range: with 20 orders and a page of 10, positions 20 to 29 are
     * inserted.
     */
    public void addItems(List<WellnessActivityOrderHistoryListResponse.Datum> dataList) {
        int oldSize = this.orders.size();
        this.orders.addAll(dataList);
        notifyItemRangeInserted(oldSize, dataList.size());
    }

    /**
     * The null is appended after the current orders, so the loading row is drawn below them.
     */
    public void addLoadingItem() {
        orders.add(null);
        notifyItemInserted(orders.size() - 1);
    }

    /**
     * The same list instance is cleared and refilled, then every row is redrawn.
     */
    public void setItems(List<WellnessActivityOrderHistoryListResponse.Datum> dataList) {
        this.orders.clear();
        this.orders.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the entry is null.
        return orders.get(position) == null ? 1 : 0;
    }

    /**
     * Only a trailing null is removed, and the notified index equals the new size: going from 21
     * entries to 20 removes index 20. The list must not be empty, since the check reads index size
     * - 1.
     */
    public void removeLoadingItem() {
        if (getItemViewType(orders.size() - 1) == 1) {
            orders.remove(orders.size() - 1);
            notifyItemRemoved(orders.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_order_history, parent, false);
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
            ProductHolderHeader productHolderHeader = (ProductHolderHeader) holder;
            WellnessActivityOrderHistoryListResponse.Datum orderHistory = orders.get(position);

            // The order number and date are set only when they are non-empty. Otherwise a recycled
            // view keeps its earlier text.
            if (!TextUtils.isEmpty(orderHistory.getPaymentId()))
                productHolderHeader.tvItemOrderNo.setText(orderHistory.getPaymentId());

            if (!TextUtils.isEmpty(orderHistory.getCreatedAt()))
                productHolderHeader.tvItemDate.setText(orderHistory.getCreatedAt());

            // currency symbol is built from its hex code point
            if (!TextUtils.isEmpty(orderHistory.getConvertedTotalPrice()))
                productHolderHeader.tvItemPriceDetail.setText(fragment.getResources().getString(R.string.total_price) + " : "
                        + new StringBuilder().appendCodePoint(Integer.parseInt(orderHistory.getCurrency().getSymbolCode().substring(2), 16))
                        .toString().charAt(0) + (int) Double.parseDouble(orderHistory.getConvertedTotalPrice()));

            // The discount is shown only when a coupon code exists, and otherwise set to GONE for
            // recycled rows. The converted discount is parsed as a double and cut to an integer,
            // so both "15" and "15.0" show 15.
            if (!TextUtils.isEmpty(orderHistory.getCouponCode())) {
                // The first two characters of the symbol code are dropped and the rest is read as
                // base 16, so a code of "0x24" gives 36, which is '$'. Only the first char of that
                // code point is kept. With a discount of "15.7" and coupon "SAVE", the text after
                // the label reads ": $15 Coupon Code : SAVE".
                productHolderHeader.tvItemDiscountDetail.setText(fragment.getResources().getString(R.string.discount) + " : "
                        + new StringBuilder().appendCodePoint(Integer.parseInt(orderHistory.getCurrency().getSymbolCode().substring(2), 16))
                        .toString().charAt(0) + (int) Double.parseDouble(orderHistory.getConvertedDiscountPrice()) + " Coupon Code : " + orderHistory.getCouponCode());
                // Set back to VISIBLE because the else branch may have hidden this view when the
                // holder last showed an order without a coupon.
                productHolderHeader.tvItemDiscountDetail.setVisibility(View.VISIBLE);
            } else
                productHolderHeader.tvItemDiscountDetail.setVisibility(View.GONE);

        } else if (holder instanceof LoadingViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        return this.orders != null ? this.orders.size() : 0;
    }

    public void setOnItemClickListener(ItemClickListener<WellnessActivityOrderHistoryListResponse.Datum> itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Holds one order row's views. Only taps on relativeLayoutParent go to the listener.
     */
    class ProductHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvItemOrderNo)
        TextView tvItemOrderNo;
        @BindView(R.id.tvItemDate)
        TextView tvItemDate;
        @BindView(R.id.tvItemPriceDetail)
        TextView tvItemPriceDetail;
        @BindView(R.id.tvItemDiscountDetail)
        TextView tvItemDiscountDetail;
        @BindView(R.id.relativeLayoutParent)
        RelativeLayout relativeLayoutParent;

        ProductHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
            relativeLayoutParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps at NO_POSITION are skipped. The order passed on is read from the list at tap
            // time, so it matches the row's current position.
            if (OrderHistoryAdapter.this.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                OrderHistoryAdapter.this.listener.onItemClick(view, orders.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * The loading row has no bound fields and only shows the inflated loading layout.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
