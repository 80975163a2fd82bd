/*
 * Binds the fragment's RecyclerView field to the view with id rvWellnessMArketCategory inside the
 * given source view; unbind clears that field and the kept target, so a second unbind throws.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class MyWellnessActivityCategoryMarketFragment_ViewBinding implements Unbinder {
  private MyWellnessActivityCategoryMarketFragment target;

  public MyWellnessActivityCategoryMarketFragment_ViewBinding(
      MyWellnessActivityCategoryMarketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or has another type, naming the field
    // in its message.
    target.rvWellnessMArketCategory = Utils.findRequiredViewAsType(source, R.id.rvWellnessMArketCategory, "field 'rvWellnessMArketCategory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyWellnessActivityCategoryMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWellnessMArketCategory = null;
  }
}
