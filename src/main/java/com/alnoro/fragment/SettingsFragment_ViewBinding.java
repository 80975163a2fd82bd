/*
 * Binds SettingsFragment's three row fields and routes clicks from six rows of its layout to
 * onNotificationClick, then undoes both in unbind. The constructor looks up each view by id, casts
 * the three that back fragment fields, keeps every view in a field of its own, and sets a
 * DebouncingOnClickListener on each. unbind throws if called twice, nulls the fragment's fields
 * and detaches every listener.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each view is kept here so unbind can remove its listener; the three rows without a fragment
   * field can be reached only through these fields.
   */
  private View notificationsView;

  private View manageDeviceView;

  private View kioskIdView;

  private View changePasswordView;

  private View languagesView;

  private View profileView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and method bound to this id and is used in the error raised
    // when the view cannot be found.
    view = Utils.findRequiredView(source, R.id.tvNotifications, "field 'tvNotifications' and method 'onNotificationClick'");
    target.tvNotifications = Utils.castView(view, R.id.tvNotifications, "field 'tvNotifications'", TextView.class);
    notificationsView = view;
    // DebouncingOnClickListener ignores further clicks until an earlier one has been processed, so
    // a fast double tap opens one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvManageDevice, "field 'tvManageDevice' and method 'onNotificationClick'");
    target.tvManageDevice = Utils.castView(view, R.id.tvManageDevice, "field 'tvManageDevice'", TextView.class);
    manageDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvKioskId, "field 'tvKioskId' and method 'onNotificationClick'");
    target.tvKioskId = Utils.castView(view, R.id.tvKioskId, "field 'tvKioskId'", TextView.class);
    kioskIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
    // This row and the next two have no fragment field, so only the lookup is done and no cast is
    // needed.
    view = Utils.findRequiredView(source, R.id.tvChangePassword, "method 'onNotificationClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLangauges, "method 'onNotificationClick'");
    languagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProfile, "method 'onNotificationClick'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three fields the constructor assigned are nulled on the fragment.
    target.tvNotifications = null;
    target.tvManageDevice = null;
    target.tvKioskId = null;

    // Each listener is removed so the views stop referencing the anonymous listeners, which in
    // turn hold the fragment.
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    manageDeviceView.setOnClickListener(null);
    manageDeviceView = null;
    kioskIdView.setOnClickListener(null);
    kioskIdView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    languagesView.setOnClickListener(null);
    languagesView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
