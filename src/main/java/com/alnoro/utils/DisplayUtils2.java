package com.alnoro.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils2 {
    public static int dpToPx(Context context, int dp) {
        float scale = getDensity(context);
        return Math.round((float) dp * scale);
    }

    private static float getDensity(Context context) {
        // Uses the physical horizontal dpi, not the density bucket. For example, an xdpi of 320
        // gives a scale of 2.0, so 10 dp becomes 20 px.
        return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
