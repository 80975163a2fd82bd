/*
 * Binds a MarketCategoryTypeHolder's fields to views by id, and sends clicks on the rlParent view
 * to the holder's onClick through a debouncing listener. unbind clears those fields and that
 * listener, and a second call to it throws IllegalStateException.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class WellnessActivityCategoryAdapter$MarketCategoryTypeHolder_ViewBinding implements Unbinder {
  private WellnessActivityCategoryAdapter.MarketCategoryTypeHolder target;

  private View parentView;

  public WellnessActivityCategoryAdapter$MarketCategoryTypeHolder_ViewBinding(final WellnessActivityCategoryAdapter.MarketCategoryTypeHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type; the description
    // string names the field in that error.
    target.tvMarketCategory = Utils.findRequiredViewAsType(source, R.id.tvMarketCategory, "field 'tvMarketCategory'", CustomTextView.class);
    target.ivMarketCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivMarketCategoryIcon, "field 'ivMarketCategoryIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlParent, "method 'onClick'");
    // Kept so that unbind can remove the click listener.
    parentView = view;
    // Taps that come in quick succession are dropped before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WellnessActivityCategoryAdapter.MarketCategoryTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the exception above.
    this.target = null;

    target.tvMarketCategory = null;
    target.ivMarketCategoryIcon = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}
