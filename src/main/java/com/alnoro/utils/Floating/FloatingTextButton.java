package com.alnoro.utils.Floating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alnoro.utils.DisplayUtils;

/**
 * A raised, pill-shaped button with a text label (android:text), filled with the theme's
 * accent colour, that floats over the content below it.
 */
public class FloatingTextButton extends AppCompatTextView {

    public FloatingTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FloatingTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getAccentColor(context));
        background.setCornerRadius(DisplayUtils.dpToPx(context, 24));
        ViewCompat.setBackground(this, background);
        ViewCompat.setElevation(this, DisplayUtils.dpToPx(context, 6));
        int horizontal = (int) DisplayUtils.dpToPx(context, 20);
        int vertical = (int) DisplayUtils.dpToPx(context, 12);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        setFocusable(true);
    }

    private static int getAccentColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return array.getColor(0, Color.DKGRAY);
        } finally {
            array.recycle();
        }
    }
}
