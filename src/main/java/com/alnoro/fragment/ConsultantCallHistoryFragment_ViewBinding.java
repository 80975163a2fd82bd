/*
 * Connects the call-history fragment's layout to its fields: the last-call, duration, rate and
 * earnings labels, the history list, an empty-state message, the history container, and the
 * availability row with its label. Taps on the availability row reach the fragment's onClick
 * through a debouncing listener that drops rapid repeat taps. The binding keeps the fragment as
 * its target until unbind. unbind clears every field set here and detaches the row's listener, and
 * a second call throws IllegalStateException.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class ConsultantCallHistoryFragment_ViewBinding implements Unbinder {
  private ConsultantCallHistoryFragment target;

  /**
   * Kept so unbind can detach the listener without going through the fragment's field, which
   * unbind nulls first.
   */
  private View llAvailabilityStatusView;

  public ConsultantCallHistoryFragment_ViewBinding(final ConsultantCallHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvLastCall = Utils.findRequiredViewAsType(source, R.id.tvLastCall, "field 'tvLastCall'", CustomTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", CustomTextView.class);
    target.tvCallRate = Utils.findRequiredViewAsType(source, R.id.tvCallRate, "field 'tvCallRate'", CustomTextView.class);
    target.tvTotalEarn = Utils.findRequiredViewAsType(source, R.id.tvTotalEarn, "field 'tvTotalEarn'", CustomTextView.class);
    target.rvCallHistory = Utils.findRequiredViewAsType(source, R.id.rvCallHistory, "field 'rvCallHistory'", RecyclerView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", CustomTextView.class);
    target.rlCallHistory = Utils.findRequiredViewAsType(source, R.id.rlCallHistory, "field 'rlCallHistory'", RelativeLayout.class);
    // The description names both the field and the onClick method, so if the view is missing from
    // the layout the error says what depends on it.
    view = Utils.findRequiredView(source, R.id.llAvailabilityStatus, "field 'llAvailabilityStatus' and method 'onClick'");
    target.llAvailabilityStatus = Utils.castView(view, R.id.llAvailabilityStatus, "field 'llAvailabilityStatus'", LinearLayout.class);
    llAvailabilityStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvAvailabilityStatus = Utils.findRequiredViewAsType(source, R.id.tvAvailabilityStatus, "field 'tvAvailabilityStatus'", CustomTextView.class);
    target.tvTitleTotalEarn = Utils.findRequiredViewAsType(source, R.id.tvTitleTotalEarn, "field 'tvTitleTotalEarn'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ConsultantCallHistoryFragment target = this.target;
    // A null target means unbind already ran, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLastCall = null;
    target.tvDuration = null;
    target.tvCallRate = null;
    target.tvTotalEarn = null;
    target.rvCallHistory = null;
    target.tvMessage = null;
    target.rlCallHistory = null;
    target.llAvailabilityStatus = null;
    target.tvAvailabilityStatus = null;
    target.tvTitleTotalEarn = null;

    llAvailabilityStatusView.setOnClickListener(null);
    llAvailabilityStatusView = null;
  }
}
