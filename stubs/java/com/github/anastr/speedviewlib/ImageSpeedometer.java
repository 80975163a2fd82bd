// Stand-in for speedviewlib's ImageSpeedometer (com.github.anastr:speedviewlib, not served): a plain
// view keeping what the app sets; it draws nothing.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImageSpeedometer extends View {

    /** The library's default range. */
    private static final float MIN_SPEED = 0f;
    private static final float MAX_SPEED = 100f;

    private boolean withTremble = true;
    private String unit = "Km/h";
    private float speed = MIN_SPEED;

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getSpeed() {
        return speed;
    }

    /** Moves the needle to the speed, kept within the range; the move is not animated here. */
    public void speedTo(float speed, long moveDuration) {
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
    }
}
