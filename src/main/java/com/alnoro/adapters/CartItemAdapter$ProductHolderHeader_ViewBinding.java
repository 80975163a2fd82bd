/*
 * Looks up each view of a cart product row by its id in the given source view and stores it in the
 * matching field of the holder. The constructor fills all seven fields in one pass. unbind sets
 * them back to null and may be called only once for each binding.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class CartItemAdapter$ProductHolderHeader_ViewBinding implements Unbinder {
  private CartItemAdapter.ProductHolderHeader target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the message names
   * the field. A layout without any one of these ids therefore fails as soon as the holder is
   * built.
   */
  public CartItemAdapter$ProductHolderHeader_ViewBinding(CartItemAdapter.ProductHolderHeader target,
      View source) {
    this.target = target;

    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvItemPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvItemPriceDetail, "field 'tvItemPriceDetail'", TextView.class);
    target.tvItemOrder = Utils.findRequiredViewAsType(source, R.id.tvItemOrder, "field 'tvItemOrder'", TextView.class);
    target.imageArticle = Utils.findRequiredViewAsType(source, R.id.imageArticle, "field 'imageArticle'", ImageView.class);
    target.imgDeleteItem = Utils.findRequiredViewAsType(source, R.id.imgDeleteItem, "field 'imgDeleteItem'", ImageView.class);
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    CartItemAdapter.ProductHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.tvItemPriceDetail = null;
    target.tvItemOrder = null;
    target.imageArticle = null;
    target.imgDeleteItem = null;
    target.relativeLayoutParent = null;
    target.viewDivider = null;
  }
}
