/*
 * Finds MainActivityDoctor's toolbar, drawer layout and navigation RecyclerView in the given view
 * and assigns them to its fields. findRequiredViewAsType fails if an id is missing or has the
 * wrong type. unbind nulls those fields and drops the activity reference, so a second call throws
 * IllegalStateException.
 */
package com.alnoro.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class MainActivityDoctor_ViewBinding implements Unbinder {

  private MainActivityDoctor activity;

  public MainActivityDoctor_ViewBinding(MainActivityDoctor mainActivity, View view) {
    this.activity = mainActivity;
    mainActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    mainActivity.drawerLayout =
        Utils.findRequiredViewAsType(view, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    mainActivity.rvNavigationMenu =
        Utils.findRequiredViewAsType(view, R.id.rvNavigationMenu, "field 'rvNavigationMenu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivityDoctor mainActivity = this.activity;
    // A null reference means unbind already ran; clearing twice is treated as an error rather than
    // ignored.
    if (mainActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      mainActivity.toolbar = null;
      mainActivity.drawerLayout = null;
      mainActivity.rvNavigationMenu = null;
    }
  }
}
