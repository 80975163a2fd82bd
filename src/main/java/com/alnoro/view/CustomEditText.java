/*
 * Edit text that sets its typeface to a font from the app assets and keeps the keyboard's editor
 * action available. applyFont turns the layout attribute's index (1 when unset) into a name from
 * the CustomView string array, loads fonts/<name> once and stores it in a static map owned by this
 * class. onCreateInputConnection lets the base class fill the editor info, then clears the
 * no-enter-action flag from it.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.alnoro.AppResources.Styleables;
import com.alnoro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom implementation of a standard EditText to use a special font
 */
public class CustomEditText extends AppCompatEditText {
    private static final String TAG = "CustomEditText";

    private static Map<String, Typeface> fontCache;

    public CustomEditText(Context context, AttributeSet attr) {
        super(context, attr);

        applyFont(context, attr);
    }

    /**
     * The flag is cleared after the base call because that call fills editorInfo and may set it.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        // Clear IME_FLAG_NO_ENTER_ACTION so that the IME can offer the editor action
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        return conn;
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (fontCache == null)
            fontCache = new HashMap<>();

        if (isInEditMode())
            return;

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomView);

        if (array != null) {
            // An index outside the CustomView string array makes the lookup throw.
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
