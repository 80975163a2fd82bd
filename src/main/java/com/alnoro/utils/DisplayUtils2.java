package com.alnoro.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils2 {
    public static int dpToPx(Context context, int dp) {
        float scale = getDensity(context);
        return Math.round((float) dp * scale);
    }

    private static float getDensity(Context context) {
        // Uses the logical density bucket, not the physical horizontal dpi. For example, a densityDpi of 320
        // gives a scale of 2.0, so 10 dp becomes 20 px.
        return context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
    }
}
