// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): easing curves for chart
// animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutBack
    }

    /** The curve for an option, as an Android interpolator. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        if (easing == null) {
            return new LinearInterpolator();
        }
        switch (easing) {
            case EaseInOutBack:
                return new AnticipateOvershootInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
