/*
 * Points HomeFragment's tab bar field at the bottomTabMenu view of the given root and nulls it on
 * unbind.
 */
package com.alnoro.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mBottomTabMenu = Utils.findRequiredViewAsType(source, R.id.bottomTabMenu, "field 'mBottomTabMenu'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target becomes null on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTabMenu = null;
  }
}
