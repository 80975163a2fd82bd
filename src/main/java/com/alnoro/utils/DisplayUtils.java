package com.alnoro.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Like DisplayUtils2, this uses the display's density bucket, the standard dp conversion.
 */
public final class DisplayUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
