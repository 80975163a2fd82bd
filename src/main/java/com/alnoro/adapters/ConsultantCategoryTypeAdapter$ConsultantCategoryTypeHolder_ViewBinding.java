/*
 * Wires a category row holder to its layout: it looks up the name text view and the icon by id
 * into the holder's fields, and sends clicks on the rlParent view to the holder's onClick through
 * a debouncing listener. unbind undoes this once, clearing the fields and the listener so neither
 * side keeps the other alive.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class ConsultantCategoryTypeAdapter$ConsultantCategoryTypeHolder_ViewBinding implements Unbinder {
  private ConsultantCategoryTypeAdapter.ConsultantCategoryTypeHolder target;

  private View parentView;

  public ConsultantCategoryTypeAdapter$ConsultantCategoryTypeHolder_ViewBinding(final ConsultantCategoryTypeAdapter.ConsultantCategoryTypeHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, quoting the description string, if the id is
    // missing or the view has another type.
    target.tvConsultantCategory = Utils.findRequiredViewAsType(source, R.id.tvConsultantCategory, "field 'tvConsultantCategory'", CustomTextView.class);
    target.ivConsultantCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivConsultantCategoryIcon, "field 'ivConsultantCategoryIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlParent, "method 'onClick'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultantCategoryTypeAdapter.ConsultantCategoryTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConsultantCategory = null;
    target.ivConsultantCategoryIcon = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}
