/*
 * Looks up the views of a PatientReportsActivity layout by id, stores them in the activity's
 * fields, and sends clicks on four of them to the activity's single onClick method. The
 * constructor does all of the binding in one pass over the source view, and unbind undoes it. The
 * four view fields keep the click-wired views, so unbind can detach their listeners after the
 * activity's own fields are cleared. Calls must go construct, then unbind once; a second unbind
 * throws.
 */
package com.alnoro.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomEditText;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;

public class PatientReportsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared and makes a later
     * unbind throw.
     */
    private PatientReportsActivity target;
    /**
     * Views wired to onClick, kept separately so unbind can remove their listeners; tvCancel and
     * tvReadyToCall have no activity field, so these are the only references to them here.
     */
    private View tvHealthReportView;
    private View tvPersonDetailView;
    private View tvCancelView;
    private View tvReadyToCallView;

    public PatientReportsActivity_ViewBinding(final PatientReportsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the requested
        // type; the quoted text names the binding in that error message.
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", CustomEditText.class);
        target.edtAge = Utils.findRequiredViewAsType(source, R.id.edtAge, "field 'edtAge'", CustomEditText.class);
        target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'edtWeight'", CustomEditText.class);
        target.edtGender = Utils.findRequiredViewAsType(source, R.id.edtGender, "field 'edtGender'", CustomEditText.class);
        target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", CustomEditText.class);
        target.edtWaist = Utils.findRequiredViewAsType(source, R.id.edtWaist, "field 'edtWaist'", CustomEditText.class);
        target.edtDiabetics = Utils.findRequiredViewAsType(source, R.id.edtDiabetics, "field 'edtDiabetics'", CustomEditText.class);
        target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rvQuestion, "field 'rvQuestion'", RecyclerView.class);
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        // Looked up once as a plain View and then cast, because the same view is both stored in an
        // activity field and given a click listener.
        view = Utils.findRequiredView(source, R.id.tvHealthReport, "field 'tvHealthReport' and method 'onClick'");
        target.tvHealthReport = Utils.castView(view, R.id.tvHealthReport, "field 'tvHealthReport'", CustomTextView.class);
        tvHealthReportView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so quick repeated taps do not all reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // All four listeners call the same onClick, which has to tell them apart by the
                // view passed in.
                target.onClick(source);
            }
        });
        target.rlPatientDetail = Utils.findRequiredViewAsType(source, R.id.rlPatientDetail, "field 'rlPatientDetail'", RelativeLayout.class);
        target.rlPatientHealthReport = Utils.findRequiredViewAsType(source, R.id.rlPatientHealthReport, "field 'rlPatientHealthReport'", RelativeLayout.class);
        target.tabLayoutDevice = Utils.findRequiredViewAsType(source, R.id.tabLayoutDevice, "field 'tabLayoutDevice'", TabLayout.class);
        // The field name differs from the id: the view with id barChart is stored in mBarChart.
        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'mBarChart'", BarChart.class);
        target.llNoContent = Utils.findRequiredViewAsType(source, R.id.llNoContent, "field 'llNoContent'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.spnReportDuration = Utils.findRequiredViewAsType(source, R.id.spnReportDuration, "field 'spnReportDuration'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.tvPersonDetail, "field 'tvPersonDetail' and method 'onClick'");
        target.tvPersonDetail = Utils.castView(view, R.id.tvPersonDetail, "field 'tvPersonDetail'", CustomTextView.class);
        tvPersonDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.llParentData = Utils.findRequiredViewAsType(source, R.id.llParentData, "field 'llParentData'", LinearLayout.class);
        target.rvECGReading = Utils.findRequiredViewAsType(source, R.id.rvECGReading, "field 'rvECGReading'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
        target.tvReportDataNotFound = Utils.findRequiredViewAsType(source, R.id.tvReportDataNotFound, "field 'tvReportDataNotFound'", CustomTextView.class);
        target.tvQANotFound = Utils.findRequiredViewAsType(source, R.id.tvQANotFound, "field 'tvQANotFound'", CustomTextView.class);
        target.llLegendsECG = Utils.findRequiredViewAsType(source, R.id.llLegendsECG, "field 'llLegendsECG'", LinearLayout.class);

        // Only a listener is bound here; the activity has no field for this view, so the local
        // field is its sole reference.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvReadyToCall, "method 'onClick'");
        tvReadyToCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared before anything else, so a repeated unbind
        // fails the null check instead of clearing fields a second time.
        PatientReportsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected once the layout is gone; the
        // activity must not use these fields after unbind.
        target.edtName = null;
        target.edtAge = null;
        target.edtWeight = null;
        target.edtGender = null;
        target.edtHeight = null;
        target.edtWaist = null;
        target.edtDiabetics = null;
        target.rvQuestion = null;
        target.ivProfilePic = null;
        target.tvHealthReport = null;
        target.rlPatientDetail = null;
        target.rlPatientHealthReport = null;
        target.tabLayoutDevice = null;
        target.mBarChart = null;
        target.llNoContent = null;
        target.llContent = null;
        target.progressBar = null;
        target.spnReportDuration = null;
        target.tvPersonDetail = null;
        target.llParentData = null;
        target.rvECGReading = null;
        target.tvEmpty = null;
        target.tvReportDataNotFound = null;
        target.tvQANotFound = null;
        target.llLegendsECG = null;

        // Listeners are removed through the saved views, because the activity fields for two of
        // them are already null and the other two never had one.
        tvHealthReportView.setOnClickListener(null);
        tvHealthReportView = null;
        tvPersonDetailView.setOnClickListener(null);
        tvPersonDetailView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvReadyToCallView.setOnClickListener(null);
        tvReadyToCallView = null;
    }
}
