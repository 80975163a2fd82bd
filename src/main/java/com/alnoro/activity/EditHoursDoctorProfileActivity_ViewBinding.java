/*
 * Assigns the toolbar and hours list views from the given root to an
 * EditHoursDoctorProfileActivity and clears both fields on unbind. Each lookup throws if its id is
 * missing or the view has the wrong type. A second unbind call throws because target is cleared
 * first.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class EditHoursDoctorProfileActivity_ViewBinding implements Unbinder {
  private EditHoursDoctorProfileActivity target;

  public EditHoursDoctorProfileActivity_ViewBinding(EditHoursDoctorProfileActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvHoursList = Utils.findRequiredViewAsType(source, R.id.rvHoursList, "field 'rvHoursList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditHoursDoctorProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvHoursList = null;
  }
}
