/*
 * Attaches debounced click listeners to llUser and llDoctor that call the activity's OnUserClick
 * and OnDoctorClick. Neither view is stored in the activity, so unbind only detaches the listeners
 * kept here.
 */
package com.alnoro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class UserSelectionActivity_ViewBinding implements Unbinder {
  private UserSelectionActivity target;

  private View llUserView;

  private View llDoctorView;

  public UserSelectionActivity_ViewBinding(final UserSelectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llUser, "method 'OnUserClick'");
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDoctor, "method 'OnDoctorClick'");
    llDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDoctorClick();
      }
    });
  }

  @Override
  public void unbind() {
    // There are no activity fields to clear, so clearing target only marks the binding as used; a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llUserView.setOnClickListener(null);
    llUserView = null;
    llDoctorView.setOnClickListener(null);
    llDoctorView = null;
  }
}
