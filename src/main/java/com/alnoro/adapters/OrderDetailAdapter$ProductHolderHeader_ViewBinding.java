/*
 * Binds the seven views of an OrderDetailAdapter product row to that holder's fields by ID, and
 * clears them again on unbind. Six of the lookups are checked against a widget type, while
 * viewDivider is taken as a plain View. unbind nulls every field and can run only once per
 * binding, because the cleared target makes a second call throw IllegalStateException.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class OrderDetailAdapter$ProductHolderHeader_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is null after unbind.
   */
  private OrderDetailAdapter.ProductHolderHeader target;

  public OrderDetailAdapter$ProductHolderHeader_ViewBinding(
      OrderDetailAdapter.ProductHolderHeader target, View source) {
    this.target = target;

    // Required lookups: a missing ID or a mismatched type throws, and the quoted field name goes
    // into the message.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvItemPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvItemPriceDetail, "field 'tvItemPriceDetail'", TextView.class);
    target.tvItemOrderStartDate = Utils.findRequiredViewAsType(source, R.id.tvItemOrderStartDate, "field 'tvItemOrderStartDate'", TextView.class);
    target.tvItemOrderEndDate = Utils.findRequiredViewAsType(source, R.id.tvItemOrderEndDate, "field 'tvItemOrderEndDate'", TextView.class);
    target.imageArticle = Utils.findRequiredViewAsType(source, R.id.imageArticle, "field 'imageArticle'", ImageView.class);
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    // No type check is made here, since the field is declared as View.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    OrderDetailAdapter.ProductHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.tvItemName = null;
    target.tvItemPriceDetail = null;
    target.tvItemOrderStartDate = null;
    target.tvItemOrderEndDate = null;
    target.imageArticle = null;
    target.relativeLayoutParent = null;
    target.viewDivider = null;
  }
}
