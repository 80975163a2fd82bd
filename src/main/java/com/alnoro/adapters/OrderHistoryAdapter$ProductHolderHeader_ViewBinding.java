/*
 * Binds the five views of an OrderHistoryAdapter order row to that holder's fields by ID, and
 * nulls them again in unbind. unbind can run only once per binding, because a second call finds
 * the target cleared and throws IllegalStateException.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class OrderHistoryAdapter$ProductHolderHeader_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is null once unbound.
   */
  private OrderHistoryAdapter.ProductHolderHeader target;

  public OrderHistoryAdapter$ProductHolderHeader_ViewBinding(
      OrderHistoryAdapter.ProductHolderHeader target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the requested type.
    target.tvItemOrderNo = Utils.findRequiredViewAsType(source, R.id.tvItemOrderNo, "field 'tvItemOrderNo'", TextView.class);
    target.tvItemDate = Utils.findRequiredViewAsType(source, R.id.tvItemDate, "field 'tvItemDate'", TextView.class);
    target.tvItemPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvItemPriceDetail, "field 'tvItemPriceDetail'", TextView.class);
    target.tvItemDiscountDetail = Utils.findRequiredViewAsType(source, R.id.tvItemDiscountDetail, "field 'tvItemDiscountDetail'", TextView.class);
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryAdapter.ProductHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the check above.
    this.target = null;

    target.tvItemOrderNo = null;
    target.tvItemDate = null;
    target.tvItemPriceDetail = null;
    target.tvItemDiscountDetail = null;
    target.relativeLayoutParent = null;
  }
}
