/*
 * Binds the category grid's RecyclerView into ConsultantCategoryFragment's field. unbind clears
 * it, and a second call throws IllegalStateException. No click listeners are attached here.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ConsultantCategoryFragment_ViewBinding implements Unbinder {
  private ConsultantCategoryFragment target;

  public ConsultantCategoryFragment_ViewBinding(ConsultantCategoryFragment target, View source) {
    this.target = target;

    target.rvConsultantsCategory = Utils.findRequiredViewAsType(source, R.id.rvConsultantsCategory, "field 'rvConsultantsCategory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsultantCategoryFragment target = this.target;
    // A null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConsultantsCategory = null;
  }
}
