/*
 * Image view whose height is tied to its width at a 16:9 ratio, taking the width from the normal
 * measure pass.
 */
package com.alnoro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is 9 / 16 of the width (0.5625)
        final float aspectRatio = 0.5625f;
        final int originalWidth = getMeasuredWidth();
        // Rounded to the nearest pixel: a width of 1080 gives 607.5, stored as 608.
        setMeasuredDimension(originalWidth, Math.round(originalWidth * aspectRatio));
    }
}
