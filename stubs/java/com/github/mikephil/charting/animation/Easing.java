// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): easing curves for chart
// animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic,
        EaseInBack, EaseOutBack, EaseInOutBack, EaseOutBounce
    }

    /** The curve for an option, as an Android interpolator. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        if (easing == null) {
            return new LinearInterpolator();
        }
        switch (easing) {
            case EaseInQuad:
                return new AccelerateInterpolator();
            case EaseInCubic:
                return new AccelerateInterpolator(1.5f);
            case EaseOutQuad:
                return new DecelerateInterpolator();
            case EaseOutCubic:
                return new DecelerateInterpolator(1.5f);
            case EaseInOutQuad:
            case EaseInOutCubic:
                return new AccelerateDecelerateInterpolator();
            case EaseInBack:
                return new AnticipateInterpolator();
            case EaseOutBack:
                return new OvershootInterpolator();
            case EaseInOutBack:
                return new AnticipateOvershootInterpolator();
            case EaseOutBounce:
                return new BounceInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
