/*
 * Shows purchasable plans in a RecyclerView, one row per product with its name, a price and an
 * mCash amount. setItems replaces the backing list and redraws every row. All rows use one holder
 * type. A tap on a row or its buy button goes to the registered ItemClickListener with the product
 * and its adapter position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.response.ProductListResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class PlanPurchaseAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * setItems copies entries into this list rather than keeping the caller's list, so later
     * changes to that list do not show until setItems is called again.
     */
    private ArrayList<ProductListResponse.Product> items = new ArrayList<>();
    private ItemClickListener<ProductListResponse.Product> itemClickListener;

    public PlanPurchaseAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ProductListResponse.Product> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public PlanPurchaseAdapter.ConsultantTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_purchase_plan, viewGroup, false);
        return new PlanPurchaseAdapter.ConsultantTypeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultantTypeHolder consultantTypeHolder = (ConsultantTypeHolder) holder;
        // The price text below works like this: a symbol code "0x24" loses its first two
        // characters, "24" parsed as hex is 36, which gives '$'. A converted price "12.99" is
        // parsed and cast to int, so the row reads "$12" because decimals are cut off, not
        // rounded.
        consultantTypeHolder.tvPlanName.setText(items.get(position).getProductName());
        // currency symbol is built from its hex code point (the first two characters are a prefix)
        consultantTypeHolder.tvAvailableBalance.setText(String.valueOf(new StringBuilder()
                .appendCodePoint(Integer.parseInt(items.get(position).getCurrency().getSymbolCode().substring(2), 16))
                .toString().charAt(0)) + ((int) Double.parseDouble(items.get(position).getConvertedPrice())));
        // The mCash string is parsed to a double and used as the format argument of
        // plan_avail_mcash; a non-numeric value throws NumberFormatException.
        consultantTypeHolder.tvAvailmCash.setText(context.getString(R.string.plan_avail_mcash, Double.parseDouble(items.get(position).getMcash())));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ConsultantTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvPlanName)
        CustomTextView tvPlanName;
        @BindView(R.id.tvAvailableBalance)
        CustomTextView tvAvailableBalance;
        @BindView(R.id.tvAvailmCash)
        CustomTextView tvAvailmCash;
        @BindView(R.id.btnBuy)
        Button btnBuy;

        /**
         * Binds the annotated fields, then makes the whole row clickable through the same onClick.
         */
        ConsultantTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @OnClick({R.id.relativeLayoutParent, R.id.btnBuy})
        @Override
        public void onClick(View view) {
            // Drops taps on a row with no adapter position, where getAdapterPosition returns
            // NO_POSITION (-1) and items.get would throw.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public void setItemClickListener(ItemClickListener<ProductListResponse.Product> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
