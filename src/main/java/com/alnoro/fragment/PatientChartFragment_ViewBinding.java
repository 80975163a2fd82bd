/*
 * Connects the chart fragment's four view fields to views found by id in the inflated layout, and
 * sets those fields back to null on unbind.
 */
package com.alnoro.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.github.mikephil.charting.charts.BarChart;

public class PatientChartFragment_ViewBinding implements Unbinder {
    private PatientChartFragment target;

    /**
     * Each lookup fails when the id is absent or the view has the wrong type, and the quoted field
     * name identifies the failing field in the error.
     */
    public PatientChartFragment_ViewBinding(PatientChartFragment target, View source) {
        this.target = target;

        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'mBarChart'", BarChart.class);
        target.tabLayoutDevice = Utils.findRequiredViewAsType(source, R.id.tabLayoutDevice, "field 'tabLayoutDevice'", TabLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PatientChartFragment target = this.target;
        // Unbind works only once. The binding's own target is cleared first, so a second call
        // throws instead of writing into the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarChart = null;
        target.tabLayoutDevice = null;
        target.llContent = null;
        target.progressBar = null;
    }
}
