/*
 * Shows one ECG recording passed in through an intent: the HR, QRS, QT and QTc readings as text, a
 * QRS-based indicator icon and the raw samples as a scrollable line chart. createIntent stores the
 * response under the key that onCreate reads. onCreate styles the toolbar and chart first. Then,
 * if samples are present, it fills in the readings and calls loadChartData, which parses the
 * bracketed sample string into chart entries. When the sample string is missing or blank, the
 * details and chart are hidden and the empty message is shown instead.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class ECGChartActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tvHRReading)
    CustomTextView tvHRReading;
    @BindView(R.id.tvQTReading)
    CustomTextView tvQTReading;
    @BindView(R.id.tvQRSReading)
    CustomTextView tvQRSReading;
    @BindView(R.id.llAllDetails)
    LinearLayout llAllDetails;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;
    @BindView(R.id.ivECGIndicator)
    ImageView ivECGIndicator;
    @BindView(R.id.tvQTCReading)
    CustomTextView tvQTCReading;

    // Assigned from the intent in onCreate before loadChartData runs; loadChartData reads it with
    // no null check, so that order must hold.
    DeviceDataEcgResponse ecgResponse;

    // The extra key must match the one onCreate checks; the response must be Parcelable because
    // onCreate reads it back with getParcelableExtra.
    public static Intent createIntent(Context context, DeviceDataEcgResponse ecgResponse) {
        Intent intent = new Intent(context, ECGChartActivity.class);
        intent.putExtra("EXTRA_DATA", ecgResponse);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecgchart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Styling is applied before any data, so loadChartData only sets axis limits and the data
        // set.
        setupToolbar();
        setupChart();
        // Without the extra nothing below runs, so every view keeps the visibility the layout
        // gives it and no chart is drawn.
        if (getIntent().hasExtra("EXTRA_DATA")) {
            ecgResponse = getIntent().getParcelableExtra("EXTRA_DATA");
            if (ecgResponse.getArrEcgContent() != null && !TextUtils.isEmpty(ecgResponse.getArrEcgContent())) {
                llAllDetails.setVisibility(View.VISIBLE);
                lineChart.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);

                tvHRReading.setText(ecgResponse.getHr());
                tvQRSReading.setText(ecgResponse.getQrs());
                tvQTCReading.setText(ecgResponse.getQtc());
                tvQTReading.setText(ecgResponse.getQt());

                loadChartData();
            } else {
                llAllDetails.setVisibility(View.GONE);
                lineChart.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.str_ecg_graph_report));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so any selection counts as handled, but only Up navigates back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Load chart data
     */
    private void loadChartData() {

        ArrayList<Entry> yVals = new ArrayList();

        String arrContent = ecgResponse.getArrEcgContent();
        // An empty QRS shows no indicator; otherwise getQrs() must be a numeric string.
        double qrs = TextUtils.isEmpty(ecgResponse.getQrs()) ? -1 : Double.parseDouble(ecgResponse.getQrs());

        // The same levels as the ECG list: up to 100 normal, up to 120 borderline, above high.
        if (qrs < 0) {
            ivECGIndicator.setImageDrawable(null);
        } else if(qrs <= 100){
            ivECGIndicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ecg_normal));
        } else if (qrs <= 120) {
            ivECGIndicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ecg_border));
        } else {
            ivECGIndicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ecg_high));
        }

        // values may be separated by ", ", "," or " ,"
        arrContent = arrContent.replace("[", "").replace("]", "");
        // Content that is blank once the brackets are stripped, such as "[]" or "[ ]", falls back
        // to the empty state here instead of reaching the parse loop with an empty token.
        if (TextUtils.isEmpty(arrContent.trim())) {
            llAllDetails.setVisibility(View.GONE);
            lineChart.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String> list = new ArrayList<>(Arrays.asList(arrContent.split(", ")));
        // If the first token still holds a comma, the values were not ", "-separated, so the
        // string is split on every comma. For example, "[1,2,3]" becomes "1,2,3"; splitting it on
        // ", " gives one token, so it is re-split into 1, 2 and 3.
        if (list.get(0).contains(",")) {
            list = new ArrayList<>(Arrays.asList(arrContent.split(",")));
        }
        if (list.get(0).contains(",")) {
            list = new ArrayList<>(Arrays.asList(arrContent.split(" ,")));
        }

        lineChart.getXAxis().setAxisMinimum(0.0F);
        // The x-axis runs from 0 to the sample count, and each entry sits at its index, so 500
        // samples are plotted at x 0 to 499.
        lineChart.getXAxis().setAxisMaximum((float) list.size());
        // This is integer division, so 2500 samples allow at most 250 to be visible at once, and
        // the rest of the trace is reached by dragging.
        lineChart.setVisibleXRangeMaximum((float) (list.size() / 10));

        lineChart.setVisibleYRange(-600.0F, 900.0F, YAxis.AxisDependency.LEFT);

        for (int i = 0; i < list.size(); i++) {
            // Each token becomes one point with its index as x. Float.parseFloat ignores
            // surrounding spaces but throws NumberFormatException on any token that is not a
            // number.
            yVals.add(new Entry(i, Float.parseFloat(list.get(i))));
        }

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setValueTextColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(1.5f);
        // Circles and value labels are turned off because the trace has one point per sample, far
        // too many to mark or label.
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);

        lineChart.setData(data);
        lineChart.animateXY(2000, 2000);
    }

    /**
     * Setup chart parameters
     */
    private void setupChart() {

        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setBackgroundColor(Color.WHITE);
        // With zero offsets the plot fills the whole view; the axis labels are drawn inside the
        // chart, so they are not cut off.
        lineChart.setViewPortOffsets(0.f, 0.f, 0, 0.f);
        lineChart.getLegend().setEnabled(false);

        XAxis x = lineChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        x.setTextSize(10f);
        x.setTextColor(Color.WHITE);
        x.setDrawAxisLine(false);
        x.setDrawGridLines(true);
        x.setTextColor(Color.rgb(255, 192, 56));
        x.setCenterAxisLabels(true);
        x.setGranularity(1f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setTextColor(Color.rgb(255, 192, 56));

        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis is used, matching the data set's LEFT axis dependency.
        rightAxis.setEnabled(false);
    }

}
