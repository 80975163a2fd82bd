/*
 * Text input layout that passes a font from the app assets to its own setTypeface and clears the
 * no-enter-action flag from the editor info handed to onCreateInputConnection. applyFont turns the
 * layout attribute's index (1 when unset) into a name from the CustomView string array, loads
 * fonts/<name> once and stores it in a static map owned by this class, apart from the other custom
 * views' maps.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.alnoro.AppResources.Styleables;
import com.alnoro.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextInputLayout extends TextInputLayout {
    private static final String TAG = "CustomTextInputLayout";

    private static Map<String, Typeface> fontCache;

    public CustomTextInputLayout(Context context, AttributeSet attr) {
        super(context, attr);

        applyFont(context, attr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Clearing happens after the base call, since that call may write the flags, and whatever
        // it returns is passed back.
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        // Clear IME_FLAG_NO_ENTER_ACTION so that the IME can offer the editor action
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        return conn;
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (fontCache == null)
            fontCache = new HashMap<>();

        // In the layout editor no font is loaded.
        if (isInEditMode())
            return;

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomView);

        if (array != null) {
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
