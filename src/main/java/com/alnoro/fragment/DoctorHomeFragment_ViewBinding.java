/*
 * Binds six views of DoctorHomeFragment by id from the given root view: the tab layout, the list,
 * the message block and text, the action button and the progress bar. ButterKnife's
 * findRequiredViewAsType throws if any id is missing from the layout or maps to another view type.
 * unbind sets each bound field to null and drops the target, so calling it twice throws "Bindings
 * already cleared." After unbind the fragment must not touch these views.
 */
package com.alnoro.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class DoctorHomeFragment_ViewBinding implements Unbinder {
  private DoctorHomeFragment target;

  public DoctorHomeFragment_ViewBinding(DoctorHomeFragment target, View source) {
    this.target = target;

    target.tabLayoutDoctor = Utils.findRequiredViewAsType(source, R.id.tabLayoutDoctor, "field 'tabLayoutDoctor'", TabLayout.class);
    target.rvDoctor = Utils.findRequiredViewAsType(source, R.id.rvDoctor, "field 'rvDoctor'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DoctorHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutDoctor = null;
    target.rvDoctor = null;
    target.llMessage = null;
    target.tvMessage = null;
    target.btnMessageAction = null;
    target.progressBar = null;
  }
}
