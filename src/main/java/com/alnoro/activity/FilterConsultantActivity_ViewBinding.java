/*
 * Finds the toolbar, the price seek bar and the category list in source and sets them on
 * FilterConsultantActivity's fields, then routes taps on the apply button to onApplyButtonClick.
 * unbind clears those fields and the listener and may run only once.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.RangeSeekBar;

public class FilterConsultantActivity_ViewBinding implements Unbinder {
  private FilterConsultantActivity target;

  private View applyButtonView;

  public FilterConsultantActivity_ViewBinding(final FilterConsultantActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sbPrice = Utils.findRequiredViewAsType(source, R.id.sbPrice, "field 'sbPrice'", RangeSeekBar.class);
    target.rvCategoryList = Utils.findRequiredViewAsType(source, R.id.rvCategoryList, "field 'rvCategoryList'", RecyclerView.class);
    // Kept in a field because only the listener, not a target field, holds this view, and unbind
    // must reach it to detach it.
    view = Utils.findRequiredView(source, R.id.btnApplyFilter, "method 'onApplyButtonClick'");
    applyButtonView = view;
    // The debouncing listener ignores repeat taps that come before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FilterConsultantActivity target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sbPrice = null;
    target.rvCategoryList = null;

    // The anonymous listener holds the activity, so detaching it drops that reference.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
