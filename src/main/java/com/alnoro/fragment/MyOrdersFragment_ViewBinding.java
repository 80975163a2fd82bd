/*
 * Binds the orders fragment's refresh layout, no-result text and list to its fields from the
 * inflated layout. Construction throws IllegalStateException if an id is missing or the view has
 * the wrong class. unbind clears the fields once and throws on a second call.
 */
package com.alnoro.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class MyOrdersFragment_ViewBinding implements Unbinder {
    private MyOrdersFragment target;

    public MyOrdersFragment_ViewBinding(MyOrdersFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.rvWellnessActivityMarket = Utils.findRequiredViewAsType(source, R.id.rvWellnessActivityMarket, "field 'rvWellnessActivityMarket'", RecyclerView.class);
    }

    /**
     * Nulling this.target first marks the binder as cleared, so the null check rejects any
     * repeated call.
     */
    @Override
    public void unbind() {
        MyOrdersFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mSwipeRefreshLayout = null;
            target.mTvNoResult = null;
            target.rvWellnessActivityMarket = null;
        }
    }
}
