/*
 * Connects a DialogFragmentCustomAlert to its layout. The constructor assigns the title and
 * message text views and both buttons to the dialog's fields. It gives each button its own
 * debouncing click listener, and both call the same onClick with the clicked view. unbind runs
 * once, nulling the four fields and detaching both listeners.
 */
package com.alnoro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentCustomAlert_ViewBinding implements Unbinder {
  private DialogFragmentCustomAlert target;

  private View btnCancelView;
  private View btnSubmitView;

  public DialogFragmentCustomAlert_ViewBinding(final DialogFragmentCustomAlert target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", CustomTextView.class);
    // Each button is looked up once, and the same View serves the field cast, the listener and the
    // reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", CustomButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", CustomButton.class);
    btnSubmitView = view;
    // A separate listener instance per button. Both route to target.onClick, so the handler
    // receives the actual button as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFragmentCustomAlert target = this.target;
    // target is nulled by the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.btnCancel = null;
    target.btnSubmit = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
