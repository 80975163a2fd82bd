/*
 * Binds ContactFragment's tab strip and view pager into its fields, and the constructor fails if
 * either view is missing from the layout. unbind nulls both fields and throws
 * IllegalStateException on a repeated call.
 */
package com.alnoro.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.tabLayoutUser = Utils.findRequiredViewAsType(source, R.id.tabLayoutUser, "field 'tabLayoutUser'", TabLayout.class);
    target.viewPagerContact = Utils.findRequiredViewAsType(source, R.id.viewPagerContact, "field 'viewPagerContact'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutUser = null;
    target.viewPagerContact = null;
  }
}
