/*
 * Ignores the axis and prefixes the formatted number with a dollar sign; the pattern groups
 * thousands and keeps one decimal, so 0 becomes "$0.0".
 */
package com.alnoro.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels axis values as dollar amounts with one decimal, e.g. 1234.5 -> "$1,234.5".
 */
public class DollarValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,###,##0.0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return "$" + format.format(value);
    }
}
