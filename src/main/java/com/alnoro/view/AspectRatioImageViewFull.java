/*
 * Image view whose measure pass keeps exactly the width and height the base image view measured.
 */
package com.alnoro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageViewFull extends AppCompatImageView {

    public AspectRatioImageViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both values are set again unchanged, so no aspect ratio is applied.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
