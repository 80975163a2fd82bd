/*
 * Finds the views of one call history row by id in the source view and stores them in the holder:
 * caller text, start time, price, duration, feedback icon and parent layout. unbind clears all six
 * fields and may run only once.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class ConsultantCallHistoryAdapter$CallHistoryHolder_ViewBinding implements Unbinder {
  private ConsultantCallHistoryAdapter.CallHistoryHolder target;

  /**
   * Each lookup throws if its id is missing or the view is of another type, and the message names
   * the field. The holder therefore cannot be built from a layout that lacks one of them.
   */
  public ConsultantCallHistoryAdapter$CallHistoryHolder_ViewBinding(
      ConsultantCallHistoryAdapter.CallHistoryHolder target, View source) {
    this.target = target;

    target.tvCallFrom = Utils.findRequiredViewAsType(source, R.id.tvCallFrom, "field 'tvCallFrom'", CustomTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", CustomTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", CustomTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", CustomTextView.class);
    target.ivEditFeedback = Utils.findRequiredViewAsType(source, R.id.ivEditFeedback, "field 'ivEditFeedback'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConsultantCallHistoryAdapter.CallHistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallFrom = null;
    target.tvStartTime = null;
    target.tvPrice = null;
    target.tvDuration = null;
    target.ivEditFeedback = null;
    target.rlParent = null;
  }
}
