// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): base of a chart's touch
// handling; only its gesture kinds are used by callers.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE
    }
}
