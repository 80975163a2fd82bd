/*
 * Finds the name text view and the checkbox of a service row by id in the source view and stores
 * them in the holder. unbind clears both fields and throws if it is called a second time.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class ConsultantAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private ConsultantAdapter.CategoryHolder target;

  /**
   * A missing id or a wrong view type throws here, naming the field.
   */
  public ConsultantAdapter$CategoryHolder_ViewBinding(ConsultantAdapter.CategoryHolder target,
      View source) {
    this.target = target;

    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", CustomTextView.class);
    target.cbCategory = Utils.findRequiredViewAsType(source, R.id.cbCategory, "field 'cbCategory'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ConsultantAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
    target.cbCategory = null;
  }
}
