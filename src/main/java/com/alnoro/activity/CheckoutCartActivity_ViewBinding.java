/*
 * Connects CheckoutCartActivity to its layout. The constructor finds the toolbar, the
 * swipe-refresh layout, the no-result text, the cart list, the place-order button and the address
 * field by id and assigns them to the activity's fields; a missing view, or one of another type,
 * fails with the field's name in the message. No click handling is wired here, because the
 * activity sets its own listeners. unbind clears the target and all six fields once and throws if
 * it is called again.
 */
package com.alnoro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class CheckoutCartActivity_ViewBinding implements Unbinder {
  private CheckoutCartActivity target;

  public CheckoutCartActivity_ViewBinding(CheckoutCartActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
    target.rvCartItemList = Utils.findRequiredViewAsType(source, R.id.rvCartItemList, "field 'rvCartItemList'", RecyclerView.class);
    target.btnPlaceOrder = Utils.findRequiredViewAsType(source, R.id.btnPlaceOrder, "field 'btnPlaceOrder'", Button.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    CheckoutCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoResult = null;
    target.rvCartItemList = null;
    target.btnPlaceOrder = null;
    target.edtAddress = null;
  }
}
