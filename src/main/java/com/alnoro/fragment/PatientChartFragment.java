/*
 * Shows a bar chart of randomly generated sample values and sets up the main activity's drawer
 * toolbar when the view is created. onViewCreated sets the title and empties the tab row. It then
 * calls loadUserInfo, which styles the axes, legend and marker and ends by calling populateChart
 * to fill the chart. A single DateAxisFormatter instance formats both the x-axis labels and the
 * marker popup, and a single DollarValueFormatter formats both y-axes.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.base.BaseFragment;
import com.alnoro.chart.CustomMarkerView;
import com.alnoro.chart.DateAxisFormatter;
import com.alnoro.chart.DollarValueFormatter;
import com.alnoro.utils.ToolbarUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class PatientChartFragment extends BaseFragment {

    private static final String TAG = PatientChartFragment.class.getSimpleName();

    @BindView(R.id.barChart)
    BarChart mBarChart;

    @BindView(R.id.tabLayoutDevice)
    TabLayout tabLayoutDevice;

    @BindView(R.id.llContent)
    LinearLayout llContent;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public PatientChartFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns on options-menu callbacks for this fragment before the toolbar is configured.
        setHasOptionsMenu(true);
        setupTitle();
        // Starts from an empty tab row so no tabs from an earlier layout state remain.
        clearTabs();
        loadUserInfo();

        tabLayoutDevice.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_chart;
    }

    private void loadUserInfo() {
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);

        mBarChart.getDescription().setEnabled(false);
        // The chart draws value labels only while fewer than 60 entries are visible, so all 13
        // sample bars get labels.
        mBarChart.setMaxVisibleValueCount(60);

        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);

        DateAxisFormatter formatter = new DateAxisFormatter(mBarChart);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole-number steps, matching the integer x
        // positions 1 to 13 that populateChart uses.
        xAxis.setGranularity(1f);

        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(formatter);

        DollarValueFormatter custom = new DollarValueFormatter();

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both y-axes reserve 15% headroom above the tallest bar and pin the baseline at zero,
        // which suits the sample values because they are never negative.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);

        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend legend = mBarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        // The marker receives the same formatter as the x-axis, so a tapped bar's popup formats x
        // exactly as the axis label does.
        CustomMarkerView mv = new CustomMarkerView(getContext(),
                formatter);
        mv.setChartView(mBarChart);
        mBarChart.setMarker(mv);

        // With count 12 and range 50 this produces 13 bars with heights from 0 up to just under
        // 51.
        populateChart(12,50);
    }


    private void setupTitle() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(mainActivity, mainActivity.getToolbar(), mainActivity.getDrawerLayout(), getString(R.string.title_home));
        }

    }

    /**
     * Removes every tab from the tab row; no tabs are added anywhere in this class.
     */
    private void clearTabs() {
        tabLayoutDevice.removeAllTabs();
    }

    // Fills the chart with random sample values, some of them marked with an icon
    private void populateChart(int count, float range) {
        ArrayList<BarEntry> values = new ArrayList<>();
        int val = 1;
        // The loop starts at val, which is 1, and runs while i < count + 2. For count 12 that
        // gives x = 1..13, which is 13 entries and one more than count.
        for (float i = val; i < count + val + 1; i++) {
            float mult = (range + 1);
            // Math.random() is in [0, 1), so each height falls in [0, range + 1). For range 50
            // that is [0, 51).
            double value = Math.random() * mult;
            float val1 = (float) value;
            // About one entry in four is given the star drawable as its icon.
            if (Math.random() * 100 < 25) {
                BarEntry entry = new BarEntry(i, val1, getResources().getDrawable(
                        R.drawable.star));
                values.add(entry);
            } else {
                BarEntry entry = new BarEntry(i, val1);
                values.add(entry);
            }

        }
        // When a data set already exists, its values are replaced in place. Both the data and the
        // chart must be notified so the chart recomputes its bounds and redraws.
        if (mBarChart.getData() != null &&
                mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "The year 2017");
            // Icon drawing is switched off on a newly built set, so the star icons from the loop
            // are not drawn.
            set1.setDrawIcons(false);
            set1.setColors(com.github.mikephil.charting.utils.ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // With x values one unit apart, a width of 0.9 leaves a gap of 0.1 between
            // neighbouring bars.
            data.setBarWidth(0.9f);


            mBarChart.setData(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
