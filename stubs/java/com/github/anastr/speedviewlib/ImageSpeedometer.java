// Stand-in for speedviewlib's ImageSpeedometer (com.github.anastr:speedviewlib, not served): a plain
// view keeping what the app sets; it draws its speed as an arc from the range's start to the
// value over a grey track, and the number with its unit in the middle.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ImageSpeedometer extends View {

    /** The library's default range. */
    private static final float MIN_SPEED = 0f;
    private static final float MAX_SPEED = 100f;
    /** The dial's arc: from the lower left, clockwise over the top to the lower right. */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private boolean withTremble = true;
    private String unit = "Km/h";
    private float speed = MIN_SPEED;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    /** Moves the needle to the speed, kept within the range; the move is not animated here. */
    public void speedTo(float speed, long moveDuration) {
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 10;
        RectF dial = new RectF((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        track.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        canvas.drawArc(dial, START_ANGLE, SWEEP, false, track);
        canvas.drawArc(dial, START_ANGLE, SWEEP * (speed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED), false, arc);
        text.setTextSize(size / 5);
        canvas.drawText(Math.round(speed) + unit, getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3, text);
    }
}
