/*
 * Connects one wellness-activity product row. The constructor finds the description, price and
 * order text views, the article image, the cart check box and the parent layout by id and assigns
 * them to a ProductHolderHeader. Each lookup fails at once if the view is missing or of another
 * type. unbind clears all six fields and throws IllegalStateException when called a second time,
 * because the first call sets target to null.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class WellnessActivityAdapter$ProductHolderHeader_ViewBinding implements Unbinder {
  private WellnessActivityAdapter.ProductHolderHeader target;

  public WellnessActivityAdapter$ProductHolderHeader_ViewBinding(
      WellnessActivityAdapter.ProductHolderHeader target, View source) {
    this.target = target;

    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.tvItemPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvItemPriceDetail, "field 'tvItemPriceDetail'", TextView.class);
    target.tvItemOrder = Utils.findRequiredViewAsType(source, R.id.tvItemOrder, "field 'tvItemOrder'", TextView.class);
    target.imageArticle = Utils.findRequiredViewAsType(source, R.id.imageArticle, "field 'imageArticle'", ImageView.class);
    target.checkboxCart = Utils.findRequiredViewAsType(source, R.id.checkbox_cart, "field 'checkboxCart'", CheckBox.class);
    // The view with id relativeLayoutParent must be a LinearLayout, or this lookup fails.
    target.relativeLayoutParent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutParent, "field 'relativeLayoutParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WellnessActivityAdapter.ProductHolderHeader target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvItemDesc = null;
    target.tvItemPriceDetail = null;
    target.tvItemOrder = null;
    target.imageArticle = null;
    target.checkboxCart = null;
    target.relativeLayoutParent = null;
  }
}
