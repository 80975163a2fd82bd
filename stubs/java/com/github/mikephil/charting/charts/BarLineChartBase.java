// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): base of the charts with
// an x axis and two y axes. Keeps a horizontal viewport (zoom and scroll over x), draws the grid,
// axis labels and markers plainly, and handles tap, drag and pinch.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected int mMaxVisibleCount = 100;
    protected boolean mDrawGridBackground = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private boolean mCustomViewPortEnabled = false;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    /** Zoom on x: 1 shows the whole axis range. */
    protected float mScaleX = 1f;
    protected float mLowestVisibleX = 0f;
    protected final RectF mContentRect = new RectF();
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;
    protected Paint mLabelPaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private ValueAnimator mMoveAnimator;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(getContext(), new GestureHandler());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleHandler());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        limitViewport();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        mData.notifyDataChanged();
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Value texts are drawn only while fewer than count entries are visible. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** Width of the border lines in dp; the stand-in draws no borders, so the value is not used. */
    public void setBorderWidth(float width) {
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Fixed offsets (in pixels) of the content area from the view edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    /** At most this much of the x axis is visible at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange <= 0f ? Float.MAX_VALUE : maxXRange;
        limitViewport();
        invalidate();
    }

    /** Limits of the visible y range (not used; the stand-in always shows the whole y range). */
    public void setVisibleYRange(float minYRange, float maxYRange, YAxis.AxisDependency axis) {
    }

    /** Resets the zoom: the whole x range (within the visible maximum) from its start. */
    public void fitScreen() {
        mScaleX = 1f;
        mLowestVisibleX = mXAxis.mAxisMinimum;
        limitViewport();
        invalidate();
    }

    /** Zooms out by 0.7 around the centre of the view, within the visible range limits. */
    public void zoomOut() {
        // Only the x axis zooms out here; the library scales both axes by 0.7.
        zoomX(0.7f, getVisibleXRange() / 2f + mLowestVisibleX);
    }

    /** Multiplies the x zoom by scaleX, keeping the x value at pivotX in place. */
    protected void zoomX(float scaleX, float pivotX) {
        float oldRange = getVisibleXRange();
        float fraction = oldRange > 0f ? (pivotX - mLowestVisibleX) / oldRange : 0.5f;
        mScaleX *= scaleX;
        limitViewport();
        mLowestVisibleX = pivotX - fraction * getVisibleXRange();
        limitViewport();
        invalidate();
    }

    /** Keeps zoom and scroll inside the axis range and the visible range limits. */
    protected void limitViewport() {
        float xRange = mXAxis.mAxisRange;
        if (xRange <= 0f) {
            mScaleX = 1f;
            mLowestVisibleX = mXAxis.mAxisMinimum;
            return;
        }
        float minScale = Math.max(1f, xRange / mVisibleXRangeMaximum);
        float maxScale = Float.MAX_VALUE;
        mScaleX = Math.max(minScale, Math.min(maxScale, mScaleX));
        float visible = xRange / mScaleX;
        mLowestVisibleX = Math.max(mXAxis.mAxisMinimum, Math.min(mXAxis.mAxisMaximum - visible, mLowestVisibleX));
    }

    /** Width of the visible x range, in x-axis units. */
    public float getVisibleXRange() {
        return mXAxis.mAxisRange / mScaleX;
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + getVisibleXRange();
    }

    /**
     * Scrolls so the left edge of the view shows xValue (as far as the range allows), animated over
     * duration ms; yValue and axis are kept for the signature.
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
        }
        float from = mLowestVisibleX;
        mLowestVisibleX = xValue;
        limitViewport();
        float to = mLowestVisibleX;
        mLowestVisibleX = from;
        mMoveAnimator = ValueAnimator.ofFloat(from, to);
        mMoveAnimator.setDuration(duration);
        mMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLowestVisibleX = (Float) animation.getAnimatedValue();
                limitViewport();
                postInvalidate();
            }
        });
        mMoveAnimator.start();
    }

    /** Pixel x of an x value in the current viewport. */
    public float getPixelX(float x) {
        float range = getVisibleXRange();
        if (range <= 0f) {
            return mContentRect.centerX();
        }
        return mContentRect.left + (x - mLowestVisibleX) / range * mContentRect.width();
    }

    /** Pixel y of a y value against the given axis. */
    public float getPixelY(float y, YAxis.AxisDependency axis) {
        YAxis yAxis = getAxis(axis);
        if (yAxis.mAxisRange <= 0f) {
            return mContentRect.centerY();
        }
        return mContentRect.bottom - (y - yAxis.mAxisMinimum) / yAxis.mAxisRange * mContentRect.height();
    }

    /** The x value at pixel x. */
    public float getValueX(float px) {
        if (mContentRect.width() <= 0f) {
            return mLowestVisibleX;
        }
        return mLowestVisibleX + (px - mContentRect.left) / mContentRect.width() * getVisibleXRange();
    }

    /** The entry nearest to a touch (closest x, then closest y), as a highlight; null if none. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (mData == null) {
            return null;
        }
        float best = Float.MAX_VALUE;
        Highlight result = null;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set == null) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(getPixelX(e.getX()) - px);
                float dy = Math.abs(getPixelY(e.getY(), set.getAxisDependency()) - py);
                float dist = dx * 10000f + dy;
                if (dist < best) {
                    best = dist;
                    result = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return result;
    }

    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mContentRect.set(mOffsetLeft, mOffsetTop, getWidth() - mOffsetRight, getHeight() - mOffsetBottom);
            return;
        }
        float left = dp(10f), right = dp(10f), top = dp(10f), bottom = dp(10f);
        if (mAxisLeft.isEnabled()
                && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += maxYLabelWidth(mAxisLeft);
        }
        if (mAxisRight.isEnabled()
                && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right += maxYLabelWidth(mAxisRight);
        }
        if (mXAxis.isEnabled()) {
            float h = xLabelHeight();
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.TOP) {
                top += h;
            }
            if (pos == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            }
        }
        mContentRect.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float maxYLabelWidth(YAxis axis) {
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        float max = 0f;
        for (float v : yLabelValues(axis)) {
            for (String line : axis.getFormattedLabel(v).split("\n")) {
                max = Math.max(max, mLabelPaint.measureText(line));
            }
        }
        return max + dp(axis.getXOffset());
    }

    private float xLabelHeight() {
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        float lineHeight = mLabelPaint.getFontSpacing();
        float width = 0f;
        int lines = 1;
        for (float v : xLabelValues()) {
            String[] parts = mXAxis.getFormattedLabel(v).split("\n");
            lines = Math.max(lines, parts.length);
            for (String line : parts) {
                width = Math.max(width, mLabelPaint.measureText(line));
            }
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float height = lines * lineHeight;
        return (float) (Math.abs(Math.sin(angle)) * width + Math.abs(Math.cos(angle)) * height) + dp(mXAxis.getYOffset());
    }

    /** The values of the y labels: labelCount steps over the axis range. */
    protected float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        float range = axis.mAxisRange;
        if (range <= 0f || count < 2) {
            return new float[0];
        }
        float interval = axis.isForceLabelsEnabled() ? range / (count - 1) : niceInterval(range / (count - 1));
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = axis.mAxisMinimum + i * interval;
            }
            return values;
        }
        float first = (float) Math.ceil(axis.mAxisMinimum / interval) * interval;
        int n = (int) Math.floor((axis.mAxisMaximum - first) / interval) + 1;
        n = Math.max(0, Math.min(n, 100));
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = first + i * interval;
        }
        return values;
    }

    /** The values of the x labels in the visible range. */
    protected float[] xLabelValues() {
        float range = getVisibleXRange();
        if (range <= 0f) {
            return new float[0];
        }
        float interval = niceInterval(range / mXAxis.getLabelCount());
        if (mXAxis.isGranularityEnabled() && interval < mXAxis.getGranularity()) {
            interval = mXAxis.getGranularity();
        }
        float offset = mXAxis.isCenterAxisLabelsEnabled() ? interval / 2f : 0f;
        float first = (float) Math.ceil((mLowestVisibleX - offset) / interval) * interval + offset;
        int n = (int) Math.floor((getHighestVisibleX() - first) / interval) + 1;
        n = Math.max(0, Math.min(n, 100));
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = first + i * interval;
        }
        return values;
    }

    private static float niceInterval(float raw) {
        if (raw <= 0f || Float.isInfinite(raw) || Float.isNaN(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculateOffsets();
        if (mContentRect.width() <= 0f || mContentRect.height() <= 0f) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(mContentRect, mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(mContentRect);
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);

        drawValues(canvas);
        drawMarkers(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        mLabelPaint.setColor(axis.getTextColor());
        float edge = left ? mContentRect.left : mContentRect.right;
        // Left of the edge (right-aligned) for outside-left and inside-right labels, else right of it.
        boolean beforeEdge = left != inside;
        mLabelPaint.setTextAlign(beforeEdge ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = beforeEdge ? edge - dp(axis.getXOffset()) : edge + dp(axis.getXOffset());
        for (float v : yLabelValues(axis)) {
            float y = getPixelY(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
                mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mAxisPaint);
                mAxisPaint.setPathEffect(null);
            }
            drawMultiline(canvas, axis.getFormattedLabel(v), labelX, y, 0f);
        }
        if (axis.isDrawAxisLineEnabled() && axis.getAxisLineColor() != 0) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
            canvas.drawLine(edge, mContentRect.top, edge, mContentRect.bottom, mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float[] values = xLabelValues();
        for (int i = 0; i < values.length; i++) {
            float v = values[i];
            float x = getPixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                mAxisPaint.setStrokeWidth(mXAxis.getGridLineWidth());
                mAxisPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mAxisPaint);
                mAxisPaint.setPathEffect(null);
            }
            String label = mXAxis.getFormattedLabel(v);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float w = mLabelPaint.measureText(label.split("\n")[0]) / 2f;
                if (i == 0 && x - w < 0) {
                    x = w;
                } else if (i == values.length - 1 && x + w > getWidth()) {
                    x = getWidth() - w;
                }
            }
            float gap = dp(mXAxis.getYOffset());
            if (pos == XAxis.XAxisPosition.TOP) {
                drawMultiline(canvas, label, x, mContentRect.top - gap - labelBlockHeight(label) / 2f, mXAxis.getLabelRotationAngle());
            }
            if (pos == XAxis.XAxisPosition.BOTTOM) {
                drawMultiline(canvas, label, x, mContentRect.bottom + gap + labelBlockHeight(label) / 2f, mXAxis.getLabelRotationAngle());
            }
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                drawMultiline(canvas, label, x, mContentRect.top + gap + labelBlockHeight(label) / 2f, mXAxis.getLabelRotationAngle());
            }
        }
        if (mXAxis.isDrawAxisLineEnabled() && mXAxis.getAxisLineColor() != 0) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            float y = pos == XAxis.XAxisPosition.BOTTOM ? mContentRect.bottom : mContentRect.top;
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mAxisPaint);
        }
    }

    /** Height of a label block once rotated by the x-axis label angle. */
    private float labelBlockHeight(String label) {
        String[] lines = label.split("\n");
        float width = 0f;
        for (String line : lines) {
            width = Math.max(width, mLabelPaint.measureText(line));
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float height = lines.length * mLabelPaint.getFontSpacing();
        return (float) (Math.abs(Math.sin(angle)) * width + Math.abs(Math.cos(angle)) * height);
    }

    /** Draws text of one or more lines, centred vertically on y and rotated by angle around (x, y). */
    protected void drawMultiline(Canvas canvas, String text, float x, float y, float angle) {
        if (text == null || text.length() == 0) {
            return;
        }
        String[] lines = text.split("\n");
        float lineHeight = mLabelPaint.getFontSpacing();
        float top = y - lines.length * lineHeight / 2f;
        int save = canvas.save();
        if (angle != 0f) {
            canvas.rotate(angle, x, y);
        }
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + (i + 1) * lineHeight - mLabelPaint.descent(), mLabelPaint);
        }
        canvas.restoreToCount(save);
    }

    /** Draws the entries of every visible data set inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the highlight of the highlighted entries (under the marker). */
    protected abstract void drawHighlights(Canvas canvas);

    /** Draws the value texts of the entries; as in the library, they are not clipped to the content area. */
    protected void drawValues(Canvas canvas) {
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (e == null || set == null) {
                continue;
            }
            float x = getPixelX(e.getX());
            float y = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
            if (x < mContentRect.left || x > mContentRect.right) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, x, y);
        }
    }

    /** Formats a value for the value texts drawn on the data. */
    protected String formatValue(float value) {
        // Values always show one decimal place here, whereas the library formats each data set's
        // values with that set's value formatter.
        return new java.text.DecimalFormat("###,###,##0.0").format(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
        }
        if (mScaleXEnabled || mScaleYEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (mGestureListener != null) {
                // Start and end always report ChartGesture.NONE here, whereas the library reports
                // the last gesture it recognised.
                mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
            }
        }
        return true;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e);
            }
            Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
            if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
                highlightValue(null, true);
            } else {
                highlightValue(h, true);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
            if (mScaleXEnabled) {
                // Only x is zoomed by 1.4 here; the library also zooms y when y scaling is
                // enabled.
                zoomX(1.4f, getValueX(e.getX()));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mGestureListener != null) {
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScaleDetector.isInProgress()) {
                return true;
            }
            boolean zoomedOut = mScaleX <= 1f || getVisibleXRange() >= mXAxis.mAxisRange;
            if (mHighlightPerDragEnabled && zoomedOut) {
                Highlight h = getHighlightByTouchPoint(e2.getX(), e2.getY());
                if (h != null && (!valuesToHighlight() || !h.equalTo(mIndicesToHighlight[0]))) {
                    highlightValue(h, true);
                }
                return true;
            }
            if (!mDragEnabled || mContentRect.width() <= 0f) {
                return false;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            mLowestVisibleX += distanceX / mContentRect.width() * getVisibleXRange();
            limitViewport();
            invalidate();
            if (mGestureListener != null) {
                mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            }
            return true;
        }
    }

    private class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!mScaleXEnabled) {
                return false;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float factor = detector.getScaleFactor();
            // A pinch zooms only the x axis here; the library can also scale y when y scaling is
            // enabled.
            zoomX(factor, getValueX(detector.getFocusX()));
            if (mGestureListener != null) {
                // The listener gets null instead of the touch event that the library passes.
                mGestureListener.onChartScale(null, factor, mPinchZoomEnabled ? factor : 1f);
            }
            return true;
        }
    }
}
