/*
 * Binds the seven views of a DoctorSideUserAdapter row holder to that holder's fields by looking
 * each one up by ID in the row view, and clears them again on unbind. The constructor fills every
 * field at once. unbind nulls the same fields and can run only once per binding, because a second
 * call finds no target and throws IllegalStateException.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class DoctorSideUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private DoctorSideUserAdapter.ViewHolder target;

  public DoctorSideUserAdapter$ViewHolder_ViewBinding(DoctorSideUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type makes findRequiredViewAsType
    // throw, with the quoted field name in its message.
    target.ivContactPhoto = Utils.findRequiredViewAsType(source, R.id.ivContactPhoto, "field 'ivContactPhoto'", ImageView.class);
    target.tvContactInitial = Utils.findRequiredViewAsType(source, R.id.tvContactInitial, "field 'tvContactInitial'", CustomTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tvUserEmail, "field 'tvUserEmail'", CustomTextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.ivAccept = Utils.findRequiredViewAsType(source, R.id.ivAccept, "field 'ivAccept'", ImageView.class);
    target.ivDecline = Utils.findRequiredViewAsType(source, R.id.ivDecline, "field 'ivDecline'", ImageView.class);
  }

  @Override
  public void unbind() {
    DoctorSideUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call takes the throw above.
    this.target = null;

    target.ivContactPhoto = null;
    target.tvContactInitial = null;
    target.tvUserName = null;
    target.tvUserEmail = null;
    target.llParent = null;
    target.ivAccept = null;
    target.ivDecline = null;
  }
}
