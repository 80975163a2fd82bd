/*
 * Connects a DialogFragmentAlertButton to its layout. The constructor assigns the message and
 * cancel text views to the dialog. It attaches a debouncing click listener on the cancel view that
 * passes the clicked view to onClick. unbind runs once, clearing both fields and the listener.
 */
package com.alnoro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class DialogFragmentAlertButton_ViewBinding implements Unbinder {
  private DialogFragmentAlertButton target;

  private View tvCancelView;

  public DialogFragmentAlertButton_ViewBinding(final DialogFragmentAlertButton target,
      View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", CustomTextView.class);
    // tvCancel is both a field and a click target, so the same looked-up view is cast for the
    // field and kept in tvCancelView for unbind.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", CustomTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFragmentAlertButton target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvCancel = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
