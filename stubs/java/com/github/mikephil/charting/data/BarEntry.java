// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one bar's value at x.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    // Text the app attaches to a bar (its value as a string). The library build the app shipped
    // carried it on BarEntry; the stock 3.x BarEntry has no such member. Nothing reads it back.
    public void setLabel(String label) {
    }
}
