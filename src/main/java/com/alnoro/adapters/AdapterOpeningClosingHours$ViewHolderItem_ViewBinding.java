/*
 * Binds an hour row of the list. Both time fields and the delete icon are found in the row view,
 * stored on the holder, and given debounced listeners. All three call the holder's single onClick
 * method, which passes the clicked view on so the receiver can tell them apart.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class AdapterOpeningClosingHours$ViewHolderItem_ViewBinding implements Unbinder {
  private AdapterOpeningClosingHours.ViewHolderItem target;

  private View viewEdtOpeningHours;

  private View viewEdtClosingHours;

  private View viewIvDelete;

  public AdapterOpeningClosingHours$ViewHolderItem_ViewBinding(final AdapterOpeningClosingHours.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    // The time fields are EditText views but still get click listeners, so a tap on either one
    // calls onClick with that field as the view.
    view = Utils.findRequiredView(source, R.id.edtOpeningHours, "field 'edtOpeningHours' and method 'onClick'");
    target.edtOpeningHours = Utils.castView(view, R.id.edtOpeningHours, "field 'edtOpeningHours'", EditText.class);
    viewEdtOpeningHours = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtClosingHours, "field 'edtClosingHours' and method 'onClick'");
    target.edtClosingHours = Utils.castView(view, R.id.edtClosingHours, "field 'edtClosingHours'", EditText.class);
    viewEdtClosingHours = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete icon uses the same handler as the time fields, not a separate method.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the three holder fields, then removes each listener through its stored view. The stored
   * views are needed because the holder fields are already null at that point. Calling this twice
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AdapterOpeningClosingHours.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOpeningHours = null;
    target.edtClosingHours = null;
    target.ivDelete = null;

    viewEdtOpeningHours.setOnClickListener(null);
    viewEdtOpeningHours = null;
    viewEdtClosingHours.setOnClickListener(null);
    viewEdtClosingHours = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
