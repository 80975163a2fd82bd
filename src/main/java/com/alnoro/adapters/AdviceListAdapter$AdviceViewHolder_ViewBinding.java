/*
 * Finds the category label, category image and advice text in an advice row and stores them on the
 * holder. No listeners are attached, so unbind only nulls these three fields, and it rejects a
 * second call with IllegalStateException.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class AdviceListAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  private AdviceListAdapter.AdviceViewHolder target;

  public AdviceListAdapter$AdviceViewHolder_ViewBinding(AdviceListAdapter.AdviceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the ID or holds a different widget type.
    target.tvAdviceCatgory = Utils.findRequiredViewAsType(source, R.id.tvAdviceCatgory, "field 'tvAdviceCatgory'", TextView.class);
    target.ivAdviceCategory = Utils.findRequiredViewAsType(source, R.id.ivAdviceCategory, "field 'ivAdviceCategory'", ImageView.class);
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tvAdvice, "field 'tvAdvice'", TextView.class);
  }

  @Override
  public void unbind() {
    AdviceListAdapter.AdviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdviceCatgory = null;
    target.ivAdviceCategory = null;
    target.tvAdvice = null;
  }
}
