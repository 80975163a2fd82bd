package com.alnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alnoro.R;

/**
 * A seek bar with two thumbs that pick a range between the bounds set by setRangeValues. The
 * texts set by setDisplayMin / setDisplayMax are drawn above the two thumbs. The listener hears
 * the new range when a thumb is released, or on every move with setmNotifyWhileDragging(true).
 * Values come back in the type of the bounds, whole types rounded.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final float textGap;

    private T absoluteMin;
    private T absoluteMax;
    /** The thumbs' positions, 0 at the minimum bound and 1 at the maximum. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private String displayMin = "";
    private String displayMax = "";
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    /** -1 while no thumb is dragged, 0 the min thumb, 1 the max thumb. */
    private int draggedThumb = -1;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineHeight = 3 * density;
        textGap = 4 * density;

        TypedValue accent = new TypedValue();
        int rangeColor = context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true)
                ? accent.data : Color.DKGRAY;
        linePaint.setColor(Color.LTGRAY);
        rangePaint.setColor(rangeColor);
        thumbPaint.setColor(rangeColor);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The bounds; the selection is reset to the whole range.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMin = minValue;
        absoluteMax = maxValue;
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(toNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(toNormalized(value), normalizedMin);
        invalidate();
    }

    public void setDisplayMin(String text) {
        displayMin = text;
        invalidate();
    }

    public void setDisplayMax(String text) {
        displayMax = text;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setmNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (textPaint.getFontSpacing() + textGap + 2 * thumbRadius)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() - getPaddingBottom() - thumbRadius;
        float minX = toScreenX(normalizedMin);
        float maxX = toScreenX(normalizedMax);
        canvas.drawRect(toScreenX(0), centreY - lineHeight / 2, toScreenX(1), centreY + lineHeight / 2, linePaint);
        canvas.drawRect(minX, centreY - lineHeight / 2, maxX, centreY + lineHeight / 2, rangePaint);
        canvas.drawCircle(minX, centreY, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, centreY, thumbRadius, thumbPaint);
        float textY = centreY - thumbRadius - textGap - textPaint.descent();
        canvas.drawText(displayMin, minX, textY, textPaint);
        canvas.drawText(displayMax, maxX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMin == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = nearestThumb(event.getX());
                if (draggedThumb == -1) return false;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == -1) return false;
                moveThumb(event.getX());
                if (notifyWhileDragging) notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb == -1) return false;
                moveThumb(event.getX());
                draggedThumb = -1;
                notifyListener();
                return true;
        }
        return false;
    }

    /**
     * The thumb within reach of x, the nearer one when both are, or -1.
     */
    private int nearestThumb(float x) {
        float toMin = Math.abs(x - toScreenX(normalizedMin));
        float toMax = Math.abs(x - toScreenX(normalizedMax));
        if (Math.min(toMin, toMax) > 2 * thumbRadius) return -1;
        // With both thumbs at the right end only the min one can still move.
        if (toMin == toMax) return normalizedMin >= 1d ? 0 : 1;
        return toMin < toMax ? 0 : 1;
    }

    private void moveThumb(float x) {
        double value = screenToNormalized(x);
        if (draggedThumb == 0) normalizedMin = Math.min(value, normalizedMax);
        else normalizedMax = Math.max(value, normalizedMin);
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
        }
    }

    private float toScreenX(double normalized) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return (float) (left + normalized * (right - left));
    }

    private double screenToNormalized(float screenX) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        if (right <= left) return 0d;
        return Math.max(0d, Math.min(1d, (screenX - left) / (right - left)));
    }

    private double toNormalized(T value) {
        double min = absoluteMin.doubleValue();
        double max = absoluteMax.doubleValue();
        if (max == min) return 0d;
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        Number number;
        if (absoluteMin instanceof Integer) number = (int) Math.round(value);
        else if (absoluteMin instanceof Long) number = Math.round(value);
        else if (absoluteMin instanceof Float) number = (float) value;
        else number = value;
        return (T) number;
    }
}
