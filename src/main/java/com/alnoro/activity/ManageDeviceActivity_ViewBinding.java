/*
 * Binds the views of a ManageDeviceActivity layout to that activity's fields and later clears
 * them. The constructor finds each view by resource id under the given source view and assigns it,
 * as the expected widget type, directly onto the target. unbind nulls the same six fields and can
 * run only once.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ManageDeviceActivity_ViewBinding implements Unbinder {
  private ManageDeviceActivity target;

  public ManageDeviceActivity_ViewBinding(ManageDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type. The quoted field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rvDeviceList, "field 'rvDeviceList'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ManageDeviceActivity target = this.target;
    // The first unbind drops this.target before clearing fields, so a second call finds null and
    // throws here instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvDeviceList = null;
    target.llMessage = null;
    target.tvMessage = null;
    target.btnMessageAction = null;
    target.progressBar = null;
  }
}
