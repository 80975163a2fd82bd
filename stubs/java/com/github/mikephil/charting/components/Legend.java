// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the legend settings (the
// stand-in chart takes them but neither keeps them nor draws a legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public Legend() {
        mTextSize = 10f;
        mXOffset = 5f;
        mYOffset = 3f;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setForm(LegendForm shape) {
    }

    /** Size of the legend forms in dp. */
    public void setFormSize(float size) {
    }

    /** Space between legend entries on the horizontal axis, in dp. */
    public void setXEntrySpace(float space) {
    }
}
