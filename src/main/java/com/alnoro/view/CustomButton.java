/*
 * Button that sets its typeface to a font from the app assets, picked by a layout attribute.
 * applyFont maps the attribute's index to a name in the CustomView string array, loads
 * fonts/<name> and keeps it in a static map, so each file is read from assets once per process.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.alnoro.AppResources.Styleables;
import com.alnoro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Override the standard Button widget to use a custom font
 */
public class CustomButton extends AppCompatButton {
    private static final String TAG = "CustomButton";

    private static Map<String, Typeface> fontCache;

    public CustomButton(Context context, AttributeSet attr) {
        super(context, attr);

        applyFont(context, attr);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (fontCache == null)
            fontCache = new HashMap<>();

        // Layout editor previews skip font loading.
        if (isInEditMode())
            return;

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomView);

        if (array != null) {
            // Index 0 of the styleable, 1 when unset; it must be within the CustomView string
            // array, or the lookup throws.
            int type = array.getInteger(0, 1);
            String font = "fonts/" + getResources().getStringArray(R.array.CustomView)[type];
            Typeface customFont = null;

            if (fontCache.containsKey(font)) {
                customFont = fontCache.get(font);
            } else {
                customFont = Typeface.createFromAsset(context.getAssets(), font);
                fontCache.put(font, customFont);
            }

            setTypeface(customFont);

            // array has to be recycled, just like every other variable of type TypedArray
            array.recycle();
        }
    }
}
