/*
 * Text view that shows its text cut after trimLength + 1 characters with a colored read-more
 * suffix, and switches between that collapsed form and the full text on each click. Every path
 * that changes the text or the trim length stores the full text, rebuilds the collapsed copy from
 * it, then calls updateText. updateText picks the form for the current state and hands it to the
 * base setText. The font is loaded from assets through a static cache keyed by file path.
 */
package com.alnoro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnoro.AppResources.Styleables;
import com.alnoro.R;

import java.util.HashMap;
import java.util.Map;

public class ExpandableTextview extends AppCompatTextView {
    private static Map<String, Typeface> fontCache;
    private boolean collapsed = true;
    private int trimLength;
    private CharSequence originalText;
    private CharSequence collapsedText;
    private TextView.BufferType bufferType;
    /**
     * Static, so every instance shares the string loaded by the most recently constructed one.
     */
    private static String readMoreText = "";

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context, attrs);

        readMoreText = context.getString(R.string.read_more);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.ExpandableTextview);
        // Defaults to 60 characters when the attribute is unset.
        trimLength = array.getInt(0, 60);

        array.recycle();

        // Rebuilt here because any setText call made from the super constructor ran while
        // trimLength was still 0.
        collapsedText = buildCollapsedText(originalText);
        updateText();

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                updateText();
            }
        });
    }

    private void updateText() {
        CharSequence text = getDisplayableText();

        if (collapsed && text != null && text.length() > trimLength) {
            SpannableString string = new SpannableString(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff3d00"));
            // The span covers exactly the appended read-more text: with trimLength 60 it starts at
            // index 61, the first character after the 61 kept ones.
            string.setSpan(fcs, trimLength + 1, trimLength + 1 + readMoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            super.setText(string, bufferType);
        } else {
            // Show the full text without a line limit
            setMaxLines(Integer.MAX_VALUE);

            // super.setText is used so the overridden setText does not replace originalText with
            // the display form.
            super.setText(text, bufferType);
        }
    }

    private CharSequence getDisplayableText() {
        return collapsed ? collapsedText : originalText;
    }

    // Keeps the original text and its collapsed form so the view can switch between them
    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        collapsedText = buildCollapsedText(originalText);
        bufferType = type;

        updateText();
    }

    private CharSequence buildCollapsedText(CharSequence text) {
        if (originalText != null && originalText.length() > trimLength) {
            // Keeps characters 0 to trimLength inclusive. With trimLength 60, a 100-character text
            // becomes 61 characters plus the suffix, while text of 60 or fewer characters is
            // returned unchanged.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(readMoreText);
        }

        return originalText;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    public void setTrimLength(int trim) {
        trimLength = trim;
        collapsedText = buildCollapsedText(originalText);

        updateText();
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (fontCache == null)
            fontCache = new HashMap<>();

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
