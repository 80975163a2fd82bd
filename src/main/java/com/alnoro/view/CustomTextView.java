/*
 * Text view that sets its typeface to a font from the app assets, picked by a layout attribute.
 * applyFont maps the attribute's index (1 when unset) to a name in the CustomView string array,
 * loads fonts/<name> and keeps it in a static map owned by this class, so each file is read from
 * assets only on its first request.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alnoro.AppResources.Styleables;
import com.alnoro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Override the standard TextView widget to use a custom font
 */
public class CustomTextView extends AppCompatTextView {
    private static final String TAG = "CustomTextView";

    private static Map<String, Typeface> fontCache;

    public CustomTextView(Context context, AttributeSet attr) {
        super(context, attr);

        applyFont(context, attr);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (fontCache == null)
            fontCache = new HashMap<>();

        if (isInEditMode())
            return;

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomView);

        if (array != null) {
            // Throws if the index is outside the string array.
            int type = array.getInteger(0, 1);
            String font = "fonts/" + getResources().getStringArray(R.array.CustomView)[type];
            Typeface customFont = null;

            // A cache hit reuses the typeface object created for an earlier instance.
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
