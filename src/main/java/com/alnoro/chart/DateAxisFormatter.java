package com.alnoro.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Labels x values as months: x = 1 is January of the first year (2017, the year of the sample
 * data), x = 13 is January of the next. While the chart shows more than a year at once, labels carry
 * the year too ("Jan 18"); zoomed in they show the month only.
 */
public class DateAxisFormatter implements IAxisValueFormatter {

    private static final int FIRST_YEAR = 2017;

    private final BarLineChartBase<?> chart;
    private final String[] months = new DateFormatSymbols(Locale.getDefault()).getShortMonths();

    public DateAxisFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value) - 1;
        int month = ((index % 12) + 12) % 12;
        int year = FIRST_YEAR + (index >= 0 ? index / 12 : (index - 11) / 12);
        String monthName = months[month];
        if (chart != null && chart.getVisibleXRange() > 12f) {
            return monthName + " " + String.valueOf(year).substring(2);
        }
        return monthName;
    }
}
