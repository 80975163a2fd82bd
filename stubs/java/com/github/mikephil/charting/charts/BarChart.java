// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a bar chart. Bars are
// drawn as plain rectangles from zero to their value, coloured per entry by their data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private final RectF mBarRect = new RectF();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mFitBars) {
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        }
    }

    public BarData getBarData() {
        return mData;
    }

    /** When true, half a bar is added at both ends of the x range so edge bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        if (mData != null) {
            notifyDataSetChanged();
        }
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    private boolean barRect(BarEntry e, YAxis.AxisDependency axis) {
        float half = mData.getBarWidth() / 2f;
        if (e.getX() + half < getLowestVisibleX() || e.getX() - half > getHighestVisibleX()) {
            return false;
        }
        float y = e.getY() * mPhaseY;
        float base = Math.max(0f, getAxis(axis).mAxisMinimum);
        float top = getPixelY(Math.max(y, base), axis);
        float bottom = getPixelY(Math.min(y, base), axis);
        mBarRect.set(getPixelX(e.getX() - half), top, getPixelX(e.getX() + half), bottom);
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int j = 0; j < count; j++) {
                if (!barRect(set.getEntryForIndex(j), set.getAxisDependency())) {
                    continue;
                }
                if (mDrawBarShadow) {
                    // The shadow is always this grey, so any shadow colour set on the data set is
                    // ignored, unlike in the library.
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(mBarRect.left, mContentRect.top, mBarRect.right, mContentRect.bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(j));
                canvas.drawRect(mBarRect, mRenderPaint);
            }
        }
    }

    /** Value texts and icons of the bars whose centre is in the content area, drawn over its edges. */
    @Override
    protected void drawValues(Canvas canvas) {
        int visibleCount = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                if (x >= getLowestVisibleX() && x <= getHighestVisibleX()) {
                    visibleCount++;
                }
            }
        }
        // Draws value texts while fewer than mMaxVisibleCount entries lie in the visible x range;
        // the library instead compares the total entry count with the maximum multiplied by the x
        // zoom.
        boolean drawValues = visibleCount < mMaxVisibleCount;
        for (IBarDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!barRect(e, set.getAxisDependency())
                        || mBarRect.centerX() < mContentRect.left || mBarRect.centerX() > mContentRect.right) {
                    continue;
                }
                // Both signs place the text from the bar's top edge here, whereas the library
                // places negative values from the bottom edge.
                boolean positive = e.getY() >= 0;
                float textY = mDrawValueAboveBar == positive
                        ? mBarRect.top - dp(4.5f)
                        : mBarRect.top + dp(4.5f) + mValuePaint.getTextSize();
                if (drawValues && set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(e.getY()), mBarRect.centerX(), textY, mValuePaint);
                }
                Drawable icon = e.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(8f);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(8f);
                    int cx = (int) mBarRect.centerX();
                    int cy = (int) mBarRect.top;
                    icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    icon.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || !(e instanceof BarEntry) || !barRect((BarEntry) e, set.getAxisDependency())) {
                continue;
            }
            mRenderPaint.setColor(set.getHighLightColor());
            // The alpha is fixed at 120 here instead of the data set's highlight alpha that the
            // library uses.
            mRenderPaint.setAlpha(120);
            canvas.drawRect(mBarRect, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }
}
