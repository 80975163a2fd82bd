/*
 * Binds a header row of the opening/closing hours list: finds tvDayName and ivAdd in the row view,
 * stores them on the holder, and routes debounced taps on ivAdd to the holder's onAddClick.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class AdapterOpeningClosingHours$ViewHolderHeader_ViewBinding implements Unbinder {
  private AdapterOpeningClosingHours.ViewHolderHeader target;

  /**
   * Held so unbind can detach the listener after the holder's ivAdd field is nulled.
   */
  private View viewIvAdd;

  public AdapterOpeningClosingHours$ViewHolderHeader_ViewBinding(final AdapterOpeningClosingHours.ViewHolderHeader target,
      View source) {
    this.target = target;

    View view;
    target.tvDayName = Utils.findRequiredViewAsType(source, R.id.tvDayName, "field 'tvDayName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onAddClick'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdapterOpeningClosingHours.ViewHolderHeader target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayName = null;
    target.ivAdd = null;

    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
