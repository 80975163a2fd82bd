/*
 * Turns the last occurrence of a phrase in a TextView's current text into a bold, colored,
 * un-underlined clickable span, and reports taps with the TextView itself.
 */
package com.alnoro.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class TextLinkUtils {

    public static void makeTextClickable(TextView textView, String clickableText, int color, OnSpanClickListener listener) {
        String text = textView.getText().toString();

        // The text must already be set; when the phrase is absent, the view is left unchanged.
        if(!text.contains(clickableText)){
            return;
        }

        SpannableString span = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                if(listener != null){
                    listener.onClick(textView);
                }
            }
        };
        // Both spans start at the last occurrence and run to the end of the text, not just over
        // the phrase.
        span.setSpan(clickableSpan, text.lastIndexOf(clickableText), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        span.setSpan(boldSpan, text.lastIndexOf(clickableText), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        // A ClickableSpan only receives taps once a LinkMovementMethod is set on the view.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnSpanClickListener{
        void onClick(View view);
    }
}
