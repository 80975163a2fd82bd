/*
 * Connects HomeInnerFragment's view fields to views in the given root and attaches click handlers
 * to six of them. Two of these call onAddUserClick and onAddManualReadingClick, and the other four
 * all call onDeviceSettingClick with the clicked view. Each clickable view is also kept in a
 * private field so unbind can detach its listener. unbind may run once per binding; a second call
 * throws.
 */
package com.alnoro.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;

public class HomeInnerFragment_ViewBinding implements Unbinder {
  private HomeInnerFragment target;

  /**
   * This and the five View fields below hold the clickable views only so that unbind can remove
   * their listeners; they are set in the constructor and nulled in unbind.
   */
  private View addUserView;

  private View tvDeviceSettingView;

  private View llDeviceSettingView;

  private View llAddManualReadingView;

  private View ivBluetoothConnectView;

  private View llECGBluetoothView;

  /**
   * Every lookup is required, so a layout that lacks one of these ids, or has a view of another
   * type there, makes construction throw rather than leave a field null.
   */
  public HomeInnerFragment_ViewBinding(final HomeInnerFragment target, View source) {
    this.target = target;

    target.tabLayoutDevice = Utils.findRequiredViewAsType(source, R.id.tabLayoutDevice, "field 'tabLayoutDevice'", TabLayout.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'mBarChart'", BarChart.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.llNoContent, "field 'llNoContent'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spnUser = Utils.findRequiredViewAsType(source, R.id.spnUser, "field 'spnUser'", Spinner.class);
    target.spnReportDuration = Utils.findRequiredViewAsType(source, R.id.spnReportDuration, "field 'spnReportDuration'", Spinner.class);
    // Reused for each clickable view: found once, cast into the matching field, kept in the
    // private field, then given its listener, so field and listener share one view instance.
    View view;
    view = Utils.findRequiredView(source, R.id.ivAddUser, "field 'ivAddUser' and method 'onAddUserClick'");
    target.ivAddUser = Utils.castView(view, R.id.ivAddUser, "field 'ivAddUser'", ImageView.class);
    addUserView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick runs, so a
    // quick double tap does not call the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddUserClick();
      }
    });
    target.tvDeviceConnectionMessage = Utils.findRequiredViewAsType(source, R.id.tvDeviceConnectionMessage, "field 'tvDeviceConnectionMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDeviceSettingIn, "field 'tvDeviceSettingIn' and method 'onDeviceSettingClick'");
    target.tvDeviceSettingIn = Utils.castView(view, R.id.tvDeviceSettingIn, "field 'tvDeviceSettingIn'", TextView.class);
    tvDeviceSettingView = view;
    // This listener and the three on llDeviceSetting, ivBluetoothConnect and llECGBluetooth all
    // pass the clicked view to onDeviceSettingClick, so one handler receives any of the four
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeviceSettingClick(clickedView);
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    // Bound as a field only with no listener; the manual-reading click is attached to
    // llAddManualReading instead.
    target.ivAddManualReading = Utils.findRequiredViewAsType(source, R.id.ivAddManualReading, "field 'ivAddManualReading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llDeviceSetting, "field 'llDeviceSetting' and method 'onDeviceSettingClick'");
    target.llDeviceSetting = Utils.castView(view, R.id.llDeviceSetting, "field 'llDeviceSetting'", LinearLayout.class);
    llDeviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeviceSettingClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddManualReading, "field 'llAddManualReading' and method 'onAddManualReadingClick'");
    target.llAddManualReading = Utils.castView(view, R.id.llAddManualReading, "field 'llAddManualReading'", LinearLayout.class);
    llAddManualReadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddManualReadingClick();
      }
    });
    target.llParentData = Utils.findRequiredViewAsType(source, R.id.llParentData, "field 'llParentData'", LinearLayout.class);
    target.rlChartMain = Utils.findRequiredViewAsType(source, R.id.rlChartMain, "field 'rlChartMain'", RelativeLayout.class);
    target.rvECGReading = Utils.findRequiredViewAsType(source, R.id.rvECGReading, "field 'rvECGReading'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
    target.llLegendsECG = Utils.findRequiredViewAsType(source, R.id.llLegendsECG, "field 'llLegendsECG'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBluetoothConnect, "field 'ivBluetoothConnect' and method 'onDeviceSettingClick'");
    target.ivBluetoothConnect = Utils.castView(view, R.id.ivBluetoothConnect, "field 'ivBluetoothConnect'", ImageView.class);
    ivBluetoothConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeviceSettingClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llECGBluetooth, "field 'llECGBluetooth' and method 'onDeviceSettingClick'");
    target.llECGBluetooth = Utils.castView(view, R.id.llECGBluetooth, "field 'llECGBluetooth'", LinearLayout.class);
    llECGBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeviceSettingClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a repeated call fails at the check above and not
    // partway through.
    HomeInnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views after its layout is released.
    target.tabLayoutDevice = null;
    target.mBarChart = null;
    target.llNoContent = null;
    target.llContent = null;
    target.progressBar = null;
    target.spnUser = null;
    target.spnReportDuration = null;
    target.ivAddUser = null;
    target.tvDeviceConnectionMessage = null;
    target.tvDeviceSettingIn = null;
    target.tvDeviceName = null;
    target.ivAddManualReading = null;
    target.llDeviceSetting = null;
    target.llAddManualReading = null;
    target.llParentData = null;
    target.rlChartMain = null;
    target.rvECGReading = null;
    target.tvEmpty = null;
    target.llLegendsECG = null;
    target.ivBluetoothConnect = null;
    target.llECGBluetooth = null;

    // Each listener is an anonymous class that captured target, so a view that outlives the
    // binding would otherwise keep the fragment reachable and still forward clicks to it.
    addUserView.setOnClickListener(null);
    addUserView = null;
    tvDeviceSettingView.setOnClickListener(null);
    tvDeviceSettingView = null;
    llDeviceSettingView.setOnClickListener(null);
    llDeviceSettingView = null;
    llAddManualReadingView.setOnClickListener(null);
    llAddManualReadingView = null;
    ivBluetoothConnectView.setOnClickListener(null);
    ivBluetoothConnectView = null;
    llECGBluetoothView.setOnClickListener(null);
    llECGBluetoothView = null;
  }
}
