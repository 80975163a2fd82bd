/*
 * Connects the three views the market fragment uses to its fields by id, using Butter Knife's
 * required lookup, which fails at once if a view is missing or has another type.
 */
package com.alnoro.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class MyWellnessActivityMarketFragment_ViewBinding implements Unbinder {
    private MyWellnessActivityMarketFragment target;

    public MyWellnessActivityMarketFragment_ViewBinding(MyWellnessActivityMarketFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.rvWellnessActivityMarket = Utils.findRequiredViewAsType(source, R.id.rvWellnessActivityMarket, "field 'rvWellnessActivityMarket'", RecyclerView.class);
    }

    /**
     * Clearing target first makes a second unbind throw instead of running twice. Nulling the
     * fragment's fields lets the old views be released.
     */
    @Override
    public void unbind() {
        MyWellnessActivityMarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTvNoResult = null;
        target.rvWellnessActivityMarket = null;

    }
}
