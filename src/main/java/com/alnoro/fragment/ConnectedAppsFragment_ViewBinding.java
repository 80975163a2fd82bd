/*
 * Binds the views of ConnectedAppsFragment's layout into its fields and sends taps on the sync row
 * to the fragment's onClick. The constructor looks up each view by id in the source tree and casts
 * it to the field's type. It keeps the sync row separately so its listener can be detached later.
 * unbind clears the fragment's view fields and the row's listener, and calling it a second time
 * throws IllegalStateException.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;

public class ConnectedAppsFragment_ViewBinding implements Unbinder {
  private ConnectedAppsFragment target;

  /**
   * Held apart from the fragment's field so unbind can still remove the click listener after that
   * field has been nulled.
   */
  private View llConnectedDeviceSynchView;

  public ConnectedAppsFragment_ViewBinding(final ConnectedAppsFragment target, View source) {
    this.target = target;

    View view;
    target.mRadioGroupConnecedApps = Utils.findRequiredViewAsType(source, R.id.radioGroup_connected_apps, "field 'mRadioGroupConnecedApps'", RadioGroup.class);
    target.spnConnectedDeviceDevice = Utils.findRequiredViewAsType(source, R.id.spnConnectedDeviceDevice, "field 'spnConnectedDeviceDevice'", Spinner.class);
    // Looked up as a plain View first because the same object does two jobs: it is cast into the
    // fragment's LinearLayout field and it also receives the click listener.
    view = Utils.findRequiredView(source, R.id.llConnectedDeviceSynch, "field 'llConnectedDeviceSynch' and method 'onClick'");
    target.llConnectedDeviceSynch = Utils.castView(view, R.id.llConnectedDeviceSynch, "field 'llConnectedDeviceSynch'", LinearLayout.class);
    llConnectedDeviceSynchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvConnectedDeviceAction = Utils.findRequiredViewAsType(source, R.id.tvConnectedDeviceAction, "field 'tvConnectedDeviceAction'", CustomTextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.connectedDeviceBarChart, "field 'mBarChart'", BarChart.class);
    target.ivConnectedDeviceAction = Utils.findRequiredViewAsType(source, R.id.ivConnectedDeviceAction, "field 'ivConnectedDeviceAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConnectedAppsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated call fails the check above instead of
    // running the clean-up again.
    this.target = null;

    target.mRadioGroupConnecedApps = null;
    target.spnConnectedDeviceDevice = null;
    target.llConnectedDeviceSynch = null;
    target.tvConnectedDeviceAction = null;
    target.mBarChart = null;
    target.ivConnectedDeviceAction = null;

    llConnectedDeviceSynchView.setOnClickListener(null);
    llConnectedDeviceSynchView = null;
  }
}
