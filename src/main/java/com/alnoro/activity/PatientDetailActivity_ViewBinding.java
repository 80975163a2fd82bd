/*
 * Butter Knife binder for PatientDetailActivity. It finds each bound view by id inside the source
 * view and assigns it to the activity's field. It also wires the export icon's click to the
 * activity's onExportClick through a debouncing listener. unbind nulls every field, detaches that
 * listener and can run only once.
 */
package com.alnoro.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;

public class PatientDetailActivity_ViewBinding implements Unbinder {
    private PatientDetailActivity target;

    /**
     * Held only so that unbind can detach the click listener from the export icon.
     */
    private View viewIvExport;

    public PatientDetailActivity_ViewBinding(final PatientDetailActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayoutDevice = Utils.findRequiredViewAsType(source, R.id.tabLayoutDevice, "field 'tabLayoutDevice'", TabLayout.class);
        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'mBarChart'", BarChart.class);
        target.llNoContent = Utils.findRequiredViewAsType(source, R.id.llNoContent, "field 'llNoContent'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.spnUser = Utils.findRequiredViewAsType(source, R.id.spnUser, "field 'spnUser'", Spinner.class);
        target.spnReportDuration = Utils.findRequiredViewAsType(source, R.id.spnReportDuration, "field 'spnReportDuration'", Spinner.class);
        // The export view is looked up once and then cast, because the same view serves both the
        // field and the click handler; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.ivExport, "field 'ivExport' and method 'onExportClick'");
        target.ivExport = Utils.castView(view, R.id.ivExport, "field 'ivExport'", ImageView.class);
        viewIvExport = view;
        // Butter Knife's debouncing listener ignores further clicks until the current one has been
        // handled, so a double tap calls onExportClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExportClick();
            }
        });
        target.llParentData = Utils.findRequiredViewAsType(source, R.id.llParentData, "field 'llParentData'", LinearLayout.class);
        target.rvECGReading = Utils.findRequiredViewAsType(source, R.id.rvECGReading, "field 'rvECGReading'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        PatientDetailActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayoutDevice = null;
        target.mBarChart = null;
        target.llNoContent = null;
        target.llContent = null;
        target.progressBar = null;
        target.spnUser = null;
        target.spnReportDuration = null;
        target.ivExport = null;
        target.llParentData = null;
        target.rvECGReading = null;
        target.tvEmpty = null;

        // Removing the listener stops the export view from keeping a reference to the activity,
        // through the captured target, after unbind.
        viewIvExport.setOnClickListener(null);
        viewIvExport = null;
    }
}
