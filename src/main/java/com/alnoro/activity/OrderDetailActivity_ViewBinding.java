/*
 * Butter Knife binder for OrderDetailActivity. The constructor finds each bound view by id inside
 * the source view and assigns it to the activity's package-private field. unbind nulls the same
 * fields again, and the binder can be unbound only once.
 */
package com.alnoro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a second unbind is detected.
     */
    private OrderDetailActivity target;

    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view has a
        // different type; the quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.rvCartItemList = Utils.findRequiredViewAsType(source, R.id.rvCartItemList, "field 'rvCartItemList'", RecyclerView.class);
        target.tvItemOrderNo = Utils.findRequiredViewAsType(source, R.id.tvItemOrderNo, "field 'tvItemOrderNo'", TextView.class);
        target.tvItemDate = Utils.findRequiredViewAsType(source, R.id.tvItemDate, "field 'tvItemDate'", TextView.class);
        target.tvItemPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvItemPriceDetail, "field 'tvItemPriceDetail'", TextView.class);
        target.tvItemDiscountDetail = Utils.findRequiredViewAsType(source, R.id.tvItemDiscountDetail, "field 'tvItemDiscountDetail'", TextView.class);
        target.tvItemAddressDetail = Utils.findRequiredViewAsType(source, R.id.tvItemAddressDetail, "field 'tvItemAddressDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // Clearing target first makes any later unbind call throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mSwipeRefreshLayout = null;
        target.mTvNoResult = null;
        target.rvCartItemList = null;
        target.tvItemOrderNo = null;
        target.tvItemDate = null;
        target.tvItemPriceDetail = null;
        target.tvItemDiscountDetail = null;
        target.tvItemAddressDetail = null;
    }
}
