/*
 * Binds a DialogFragmentCustomDate to its layout: the constructor finds two date EditText views
 * and a submit button under the given source view, stores both EditTexts on the target, and routes
 * clicks to the target's handlers. unbind undoes this once.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DialogFragmentCustomDate_ViewBinding implements Unbinder {
  private DialogFragmentCustomDate target;

  /**
   * Kept so unbind can detach the listener after the target's field is cleared.
   */
  private View edtFromDateView;

  private View edtToDateView;

  private View btnSubmitView;

  public DialogFragmentCustomDate_ViewBinding(final DialogFragmentCustomDate target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, citing this description, if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.edtFromDate, "field 'edtFromDate' and method 'onFromDateClick'");
    target.edtFromDate = Utils.castView(view, R.id.edtFromDate, "field 'edtFromDate'", EditText.class);
    edtFromDateView = view;
    // Drops repeat clicks that arrive before the listener re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtToDate, "field 'edtToDate' and method 'onToDateClick'");
    target.edtToDate = Utils.castView(view, R.id.edtToDate, "field 'edtToDate'", EditText.class);
    edtToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDateClick();
      }
    });
    // The button is looked up only for its click handler, so the target holds no field for it.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitButtonClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFragmentCustomDate target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.edtFromDate = null;
    target.edtToDate = null;

    edtFromDateView.setOnClickListener(null);
    edtFromDateView = null;
    edtToDateView.setOnClickListener(null);
    edtToDateView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
