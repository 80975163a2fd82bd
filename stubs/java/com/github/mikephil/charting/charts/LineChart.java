// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a line chart. Each data
// set is drawn as a plain polyline over its visible entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float lo = getLowestVisibleX();
        float hi = getHighestVisibleX();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            // Each set is drawn as straight segments; unlike MPAndroidChart, this stub applies
            // none of the set's line modes (cubic or stepped), fill or dashes.
            mPath.reset();
            boolean started = false;
            int visible = 0;
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                // One entry beyond each edge keeps the line running to the border.
                boolean inRange = e.getX() >= lo && e.getX() <= hi;
                boolean nextIn = j + 1 < count && set.getEntryForIndex(j + 1).getX() >= lo;
                boolean prevIn = j > 0 && set.getEntryForIndex(j - 1).getX() <= hi;
                if (!inRange && !(e.getX() < lo && nextIn) && !(e.getX() > hi && prevIn)) {
                    continue;
                }
                if (inRange) {
                    visible++;
                }
                float px = getPixelX(e.getX());
                float py = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
                if (!started) {
                    mPath.moveTo(px, py);
                    started = true;
                } else {
                    mPath.lineTo(px, py);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);

            boolean drawValues = set.isDrawValuesEnabled() && visible < mMaxVisibleCount;
            if (!set.isDrawCirclesEnabled() && !drawValues) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e.getX() < lo || e.getX() > hi) {
                    continue;
                }
                float px = getPixelX(e.getX());
                float py = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(set.getColor(j));
                    // Circles are drawn at a fixed 4 dp with a white 2 dp hole; MPAndroidChart
                    // takes the radius, hole radius and hole color from the data set.
                    canvas.drawCircle(px, py, dp(4f), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, dp(2f), mRenderPaint);
                    }
                }
                if (drawValues) {
                    canvas.drawText(formatValue(e.getY()), px, py - dp(6f), mValuePaint);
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
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null) {
                continue;
            }
            float px = getPixelX(e.getX());
            float py = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setStrokeWidth(dp(0.5f));
            canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mRenderPaint);
            canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mRenderPaint);
        }
    }
}
