/*
 * Connects DialogFragmentNewReading to its layout. The constructor finds the clear row and the
 * reading list in the source view and attaches click listeners that send OK and Clear taps to
 * onOkButtonClick and onClearButtonClick, keeping the button views so unbind can detach those
 * listeners and clear the fragment's fields.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DialogFragmentNewReading_ViewBinding implements Unbinder {
  private DialogFragmentNewReading target;

  private View btnOkView;

  private View btnClearView;

  public DialogFragmentNewReading_ViewBinding(final DialogFragmentNewReading target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.llClearData = Utils.findRequiredViewAsType(source, R.id.llClearData, "field 'llClearData'", LinearLayout.class);
    target.rvNewReading = Utils.findRequiredViewAsType(source, R.id.rvNewReading, "field 'rvNewReading'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onOkButtonClick'");
    btnOkView = view;
    // The debouncing listener ignores taps that come too quickly after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
              View clickedView) {
        target.onOkButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "method 'onClearButtonClick'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
              View clickedView) {
        target.onClearButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFragmentNewReading target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llClearData = null;
    target.rvNewReading = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
