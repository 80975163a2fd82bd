/*
 * Looks up eight views under source by id and stores them in DoctorsActivity's fields, and unbind
 * sets those same fields back to null. No click listeners are attached, so unbind has only fields
 * to clear.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DoctorsActivity_ViewBinding implements Unbinder {
  private DoctorsActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so a layout
   * without any of these ids fails while binding.
   */
  public DoctorsActivity_ViewBinding(DoctorsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvDoctorList = Utils.findRequiredViewAsType(source, R.id.rvDoctorList, "field 'rvDoctorList'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoctorsActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvDoctorList = null;
    target.llMessage = null;
    target.tvMessage = null;
    target.btnMessageAction = null;
    target.progressBar = null;
    target.searchView = null;
    target.llContent = null;
  }
}
