/*
 * Connects the nine view fields of ECGChartActivity to views found by id under a given root view,
 * and clears them again on unbind. The constructor must run before the activity uses those fields,
 * and unbind may be called only once.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.LineChart;

public class ECGChartActivity_ViewBinding implements Unbinder {
  private ECGChartActivity target;

  public ECGChartActivity_ViewBinding(ECGChartActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view has
    // another type, so a mismatch with the layout fails here instead of as a later null.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvHRReading = Utils.findRequiredViewAsType(source, R.id.tvHRReading, "field 'tvHRReading'", CustomTextView.class);
    target.tvQTReading = Utils.findRequiredViewAsType(source, R.id.tvQTReading, "field 'tvQTReading'", CustomTextView.class);
    target.tvQRSReading = Utils.findRequiredViewAsType(source, R.id.tvQRSReading, "field 'tvQRSReading'", CustomTextView.class);
    target.tvQTCReading = Utils.findRequiredViewAsType(source, R.id.tvQTCReading, "field 'tvQTCReading'", CustomTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llAllDetails = Utils.findRequiredViewAsType(source, R.id.llAllDetails, "field 'llAllDetails'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
    target.ivECGIndicator = Utils.findRequiredViewAsType(source, R.id.ivECGIndicator, "field 'ivECGIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second unbind throws
    // while this call can still null the activity's view fields.
    ECGChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.tvHRReading = null;
    target.tvQTReading = null;
    target.tvQRSReading = null;
    target.tvQTCReading = null;
    target.toolbar = null;
    target.llAllDetails = null;
    target.tvEmpty = null;
    target.ivECGIndicator = null;
  }
}
