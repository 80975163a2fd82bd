/*
 * Connects a DialogAddContactNumber to its inflated layout. The constructor looks up the number
 * field and the add button by id and stores them in the dialog's fields. It also attaches
 * debouncing click listeners that forward add clicks to onEditButtonClick and cancel clicks to
 * onCancelButtonClick. unbind reverses this once, nulling the dialog's fields and detaching both
 * listeners.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DialogAddContactNumber_ViewBinding implements Unbinder {
  private DialogAddContactNumber target;

  /**
   * Both button views are kept here so unbind can detach their listeners; the cancel button has no
   * field on the dialog itself.
   */
  private View btnAddView;
  private View btnCancelView;

  public DialogAddContactNumber_ViewBinding(final DialogAddContactNumber target, View source) {
    this.target = target;

    View view;
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onEditButtonClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelButtonClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddContactNumber target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContactNumber = null;
    target.btnAdd = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
