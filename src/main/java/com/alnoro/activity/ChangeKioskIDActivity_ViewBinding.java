/*
 * Wires ChangeKioskIDActivity to its layout. The constructor stores the toolbar and the ID edit
 * field in the activity and routes change-button clicks to OnChangeKioskIDClick through a
 * debouncing listener. unbind clears the stored references and the button's listener.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ChangeKioskIDActivity_ViewBinding implements Unbinder {
  private ChangeKioskIDActivity target;

  private View viewBtnChangeKioskID;

  public ChangeKioskIDActivity_ViewBinding(final ChangeKioskIDActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtCurrentId = Utils.findRequiredViewAsType(source, R.id.edtCurrentId, "field 'edtCurrentId'", EditText.class);
    // The button is found once and kept in viewBtnChangeKioskID so that unbind can later detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.btnChangeKioskID, "method 'OnChangeKioskIDClick'");
    viewBtnChangeKioskID = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnChangeKioskIDClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeKioskIDActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.edtCurrentId = null;

    viewBtnChangeKioskID.setOnClickListener(null);
    viewBtnChangeKioskID = null;
  }
}
