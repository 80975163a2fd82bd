/*
 * Connects FamilyUserListActivity's view fields to the views in a layout and later releases them.
 * The constructor looks up each view by id in the source view and assigns it to the matching
 * activity field. unbind reverses that exactly once by nulling the same eight fields.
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

public class FamilyUserListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null to mark the bindings as cleared.
   */
  private FamilyUserListActivity target;

  public FamilyUserListActivity_ViewBinding(FamilyUserListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFamilyUserList = Utils.findRequiredViewAsType(source, R.id.rvFamilyUserList, "field 'rvFamilyUserList'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilyUserListActivity target = this.target;
    // A second call to unbind fails here, so the fields are never nulled twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvFamilyUserList = null;
    target.llMessage = null;
    target.tvMessage = null;
    target.btnMessageAction = null;
    target.progressBar = null;
    target.searchView = null;
    target.llContent = null;
  }
}
