/*
 * Connects a DialogEditEmergencyContact to its layout. The constructor finds the name, number and
 * email fields and the edit button by id and assigns them to the dialog. It gives the edit and
 * cancel buttons debouncing click listeners that call onEditButtonClick and onCancelButtonClick
 * with no arguments. unbind may run once; it clears the dialog's view fields and removes both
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

public class DialogEditEmergencyContact_ViewBinding implements Unbinder {
  private DialogEditEmergencyContact target;

  private View btnEditView;
  private View btnCancelView;

  public DialogEditEmergencyContact_ViewBinding(final DialogEditEmergencyContact target,
      View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    // findRequiredView fails when the id is missing from the layout, naming the field and method
    // in its message.
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onEditButtonClick'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because onEditButtonClick takes no parameter.
        target.onEditButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelButtonClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogEditEmergencyContact target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtContactNumber = null;
    target.edtEmail = null;
    target.btnEdit = null;

    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
