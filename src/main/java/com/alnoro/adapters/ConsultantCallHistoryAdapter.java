/*
 * Backs a paged RecyclerView of call history entries with a loading footer. A null entry added by
 * showLoadingItem is view type 1 until removeLoadingItem drops it from the end. Pages come in
 * through appendItems or replaceItems. Each row shows the other party, price, start time and
 * duration; the wording depends on the signed-in user's type read from UserPreferences. Taps on a
 * row's parent layout go to the ItemClickListener together with the entry at the holder's current
 * position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.CallHistoryResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ConsultantCallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener<CallHistoryResponse.CallHistoryItem> itemClickListener;
    private ArrayList<CallHistoryResponse.CallHistoryItem> items = new ArrayList<>();
    private Context context;

    public ConsultantCallHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reports only the added range. For example, 20 entries plus a page of 10 notifies positions
     * 20 to 29.
     */
    public void appendItems(List<CallHistoryResponse.CallHistoryItem> itemList) {
        int size = items.size();
        items.addAll(itemList);
        notifyItemRangeInserted(size, itemList.size());
    }

    public void showLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Drops every entry, including any footer, and redraws all rows.
     */
    public void replaceItems(List<CallHistoryResponse.CallHistoryItem> itemList) {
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
     * Only a null last entry is removed, so call this before appendItems or the footer ends up
     * mid-list. Notifying at the new size reports the footer's old index.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_consultant_call_history, parent, false);
            return new CallHistoryHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CallHistoryHolder) {
            CallHistoryHolder newHolder = (CallHistoryHolder) holder;
            final CallHistoryResponse.CallHistoryItem callHistoryItem = items.get(position);
            // The profile is read on every bind. Type 3 gets the "call to" text with the
            // consultant name; every other type gets "call from" with the user name.
            if(UserPreferences.getInstance(context).getUserProfile().getUserType()==3){
                newHolder.tvCallFrom.setText(context.getString(R.string.call_to,callHistoryItem.getConsultantName()));

            }else {
                newHolder.tvCallFrom.setText(context.getString(R.string.call_from,callHistoryItem.getUserName()));
            }

            // A non-empty mcash is parsed as a float, so "2.5" formats from 2.5f and a non-numeric
            // string throws; a missing value passes 0.
            if(callHistoryItem.getMcash()!=null && !TextUtils.isEmpty(callHistoryItem.getMcash())){
                newHolder.tvPrice.setText(context.getString(R.string.call_price,Float.parseFloat(callHistoryItem.getMcash())));
            }else {
                newHolder.tvPrice.setText(context.getString(R.string.call_price,0));

            }
            // Both branches set visibility, so a recycled row never keeps another entry's icon;
            // the icon shows only for a non-empty note.
            if(callHistoryItem.getUserNote()!=null && !TextUtils.isEmpty(callHistoryItem.getUserNote()) ){
                newHolder.ivEditFeedback.setVisibility(View.VISIBLE);
            }else {
                newHolder.ivEditFeedback.setVisibility(View.GONE);
            }

            // Start time and duration go into their format strings exactly as the entry holds
            // them.
            newHolder.tvStartTime.setText(context.getString(R.string.call_start,callHistoryItem.getStartTime()));
            newHolder.tvDuration.setText(context.getString(R.string.call_duration,callHistoryItem.getDuration()));
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder newHolder = (LoadingHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(ItemClickListener<CallHistoryResponse.CallHistoryItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holder for the footer; it has no bound fields and receives no data on bind.
     */
    private class LoadingHolder extends RecyclerView.ViewHolder {

        LoadingHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class CallHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvCallFrom)
        CustomTextView tvCallFrom;
        @BindView(R.id.tvStartTime)
        CustomTextView tvStartTime;
        @BindView(R.id.tvPrice)
        CustomTextView tvPrice;
        @BindView(R.id.tvDuration)
        CustomTextView tvDuration;
        @BindView(R.id.ivEditFeedback)
        ImageView ivEditFeedback;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;

        CallHistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read once, so the NO_POSITION check and the list lookup use the same
            // value.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, items.get(position), position);
            }
        }
    }
}
