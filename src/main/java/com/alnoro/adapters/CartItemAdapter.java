/*
 * Backs a RecyclerView that lists cart products, with an optional loading footer at the end. Data
 * comes in through replaceItems or appendItems. A null entry added by showLoadingItem becomes view
 * type 1 until removeLoadingItem drops it from the end. onCreateViewHolder picks the row layout
 * from the view type. onBindViewHolder fills product rows and wires the delete icon to a
 * confirmation dialog that calls back into the owning CheckoutCartActivity. Taps on a row go to
 * the ItemClickListener set on the adapter.
 */
package com.alnoro.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.alnoro.activity.CheckoutCartActivity;
import com.alnoro.api.response.CartListResponse;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener<CartListResponse.Product> itemClickListener;
    /**
     * Rows in display order; a null entry is a loading footer, not a product.
     */
    private ArrayList<CartListResponse.Product> items = new ArrayList<>();
    private CheckoutCartActivity activity;

    public CartItemAdapter(CheckoutCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Inserts after the current last entry and reports only the new range. For example, 10 entries
     * plus a page of 5 notifies positions 10 to 14, so existing rows are not rebound.
     */
    public void appendItems(List<CartListResponse.Product> itemList) {
        int size = items.size();
        items.addAll(itemList);
        notifyItemRangeInserted(size, itemList.size());
    }

    public void showLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Discards every entry, including any footer, and redraws the whole list.
     */
    public void replaceItems(List<CartListResponse.Product> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry marks the loading footer
        return items.get(position) == null ? 1 : 0;
    }

    /**
     * Acts only when the last entry is the footer, so the footer must be removed before appending
     * a page or it stays mid-list. Removing first and then notifying at the new size reports the
     * old index: with 11 entries and the footer at 10, 10 remain and position 10 is notified.
     */
    public void removeLoadingItem() {
        if (getItemViewType(items.size() - 1) == 1) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    /**
     * Type 0 gets a product row and type 1 gets the loading layout; getItemViewType yields only
     * these two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_activity, parent, false);
            return new ProductHolderHeader(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductHolderHeader) {
            ProductHolderHeader newHolder = (ProductHolderHeader) holder;
            final CartListResponse.Product product = items.get(position);
            // Picasso loads the image resized to 800 by 500 into the row; no request is made for
            // an empty image URL.
            if (!TextUtils.isEmpty(product.getImage())) {
                com.squareup.picasso.Picasso.with(activity).load(product.getImage()).resize(800, 500).into(newHolder.imageArticle);
            }
            if (!TextUtils.isEmpty(product.getName())) {
                newHolder.tvItemName.setText(product.getName());
            }
            // Builds text such as "1 X  " plus the symbol plus a whole price. A symbol whose text
            // after two characters is "20AC" parses to 8364, and appendCodePoint turns that into
            // one character. A converted price of "12.99" is cut to 12 by the int cast. Either
            // parse throws if its string is not numeric.
            if (!TextUtils.isEmpty(product.getPrice())) {
                // the currency symbol is given as a hex code point after a two-character prefix
                String p = "1 X  " + new StringBuilder().appendCodePoint(Integer.parseInt(product.getCurrency().getSymbol().substring(2), 16)).toString().charAt(0) + (int) Double.parseDouble(product.getConvertedPrice());
                newHolder.tvItemPriceDetail.setText(p);
            }
            // The line is shown only when both location and start date are non-empty; otherwise it
            // is hidden so the row does not keep earlier text.
            if (!TextUtils.isEmpty(product.getStartDate()) && !TextUtils.isEmpty(product.getLocation())) {
                String order = product.getLocation() + ", " + product.getStartDate();
                newHolder.tvItemOrder.setText(order);
                newHolder.tvItemOrder.setVisibility(View.VISIBLE);
            } else {
                newHolder.tvItemOrder.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this row's product, so the dialog
            // names the product bound last.
            newHolder.imgDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is checked before the dialog is built and again before it is
                    // shown, so no dialog is attached to an activity that is finishing or
                    // destroyed.
                    if (!activity.isFinishing()) {
                        if (!activity.isDestroyed()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                                    .setTitle(activity.getResources().getString(R.string.remove_itme))
                                    .setPositiveButton(activity.getResources().getString(R.string.remove),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Confirming passes the product's order detail id to
                                                    // the activity's loadCartById on the UI thread;
                                                    // cancel only closes the dialog.
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadCartById(product.getOrderDetailId());
                                                        }
                                                    });
                                                }
                                            })
                                    .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .setMessage(activity.getResources().getString(R.string.message_remove_prompt, product.getSupplier() + " " + product.getName()));

                            if (!activity.isFinishing()) {
                                if (!activity.isDestroyed()) {
                                    alert.create().show();
                                }
                            }
                        }
                    }

                }
            });
            // Only the last position hides its divider.
            if (position == items.size() - 1) {
                newHolder.viewDivider.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder newHolder = (LoadingHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(ItemClickListener<CartListResponse.Product> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holder for the footer; it has no annotated fields, and onBindViewHolder puts no data into
     * it.
     */
    private class LoadingHolder extends RecyclerView.ViewHolder {

        LoadingHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The NO_POSITION check skips taps on a row that is being removed or is not yet laid out.
     */
    class ProductHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvItemName)
        TextView tvItemName;
        @BindView(R.id.tvItemPriceDetail)
        TextView tvItemPriceDetail;
        @BindView(R.id.tvItemOrder)
        TextView tvItemOrder;
        @BindView(R.id.imageArticle)
        ImageView imageArticle;
        @BindView(R.id.imgDeleteItem)
        ImageView imgDeleteItem;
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
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
