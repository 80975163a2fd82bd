/*
 * Connects ContactsActivity's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each required id in source, checks its type, stores
 * it in the matching target field and gives btnAdd a click listener that calls OnAddButtonClick.
 * unbind may run only once; it nulls every field and detaches that listener.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  /**
   * Kept apart from target.btnAdd so unbind can still remove the listener after it has cleared the
   * target's fields.
   */
  private View btnAddView;

  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvContactList = Utils.findRequiredViewAsType(source, R.id.rvContactList, "field 'rvContactList'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // A missing btnAdd fails here, and the message names both the field and the click method that
    // need it.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'OnAddButtonClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps submits the
    // selection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnAddButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvContactList = null;
    target.llMessage = null;
    target.tvMessage = null;
    target.btnMessageAction = null;
    target.progressBar = null;
    target.searchView = null;
    target.llContent = null;
    target.btnAdd = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
