package com.alnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.alnoro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks a card brand drawable id for the typed number. When cardIcon is set, the icon is drawn
 * inside the right padding.
 */
public class CreditCardEditText extends AppCompatEditText {

    private SparseArray<Pattern> cardPatterns = null;
    private int cardType = 0;
    private Drawable cardIcon;

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPatterns();
    }

    private void initPatterns() {
        // Keys are drawable resource ids, and SparseArray iterates them in ascending key order.
        // The prefixes below do not overlap, so at most one pattern matches.
        if (cardPatterns == null) {
            cardPatterns = new SparseArray<Pattern>();

            // Card number begins with 4
            cardPatterns.put(R.drawable.card_visa, Pattern.compile("^4[0-9]{2,12}(?:[0-9]{3})?$"));

            // Card number begins with 51 - 55
            cardPatterns.put(R.drawable.card_mastercard, Pattern.compile("^5[1-5][0-9]{1,14}$"));

            // Card number begins with 34 or 37
            cardPatterns.put(R.drawable.card_american, Pattern.compile("^3[47][0-9]{1,13}$"));

            // Card number begins with 6011 or 65, length 16
            cardPatterns.put(R.drawable.card_discover, Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{12}$"));

            // Card number begins with 300 - 305 or 36 or 38, length 14
            cardPatterns.put(R.drawable.card_diners, Pattern.compile("^3(?:0[0-5]|[68][0-9])[0-9]{11}$"));

            // Card number begins with 35, length 16
            cardPatterns.put(R.drawable.card_jcb, Pattern.compile(("^35[0-9]{14}$")));
        }
    }

    @Override
    /**
     * Checks the current input against the card patterns and remembers the matching card type.
     */
    protected void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // TextView's constructor can call onTextChanged before this class's fields are
        // initialised, so the patterns are built here on demand.
        if (cardPatterns == null)
            initPatterns ();

        // Zero means no match, because a resource id is never 0.
        int type = 0;

        // Iterate through saved card patterns until a match is found
        for(int index = 0; index < cardPatterns.size(); index++) {
            int cardId = cardPatterns.keyAt(index);
            Matcher m = cardPatterns.get(cardId).matcher(charSequence);
            // The patterns are anchored with ^ and $, so find() needs the whole text to match.
            // Spaces or dashes in the text give no match. Visa, Mastercard and Amex match partial
            // numbers from the third digit (e.g. "411"). Discover, Diners and JCB match only at
            // full length.
            if (m.find()) {
                type = cardId;
                break;
            }
        }

        // Take the matched card type, or the blank card if nothing matches
        if (type > 0 && type != cardType)
            cardType = type;
        else if (type == 0)
            cardType = R.drawable.blank_card;

        cardIcon = ContextCompat.getDrawable(getContext(), cardType);
    }

    @Override
    /**
     * Draws the card icon at the right side of the view every time the view is drawn.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until an icon has been set.
        if (cardIcon == null)
            return;

        // Leave space for the error icon if an error is shown
        int padding = getError() != null && getError().length() > 0 ? (int) (getResources().getDisplayMetrics().density * 32) : 0;

        // The right edge of the icon stays inside the right padding and any error-icon space.
        int rightDrawableWidth = getWidth() - getPaddingRight() - padding;
        // Scale the icon to the content height, keeping its aspect ratio
        int rightDrawableHeightWidth = getHeight() - getPaddingBottom() - getPaddingTop();
        int rightDrawableHeight = getHeight() - getPaddingBottom();

        // Float division keeps fractional ratios. A 60×40 icon gives 1.5, so 40 px of content
        // height gives a 60 px wide icon.
        float ratio = cardIcon.getIntrinsicWidth() / (float)cardIcon.getIntrinsicHeight();
        rightDrawableWidth -= (rightDrawableHeightWidth * ratio);

        // The icon spans the content height, from the top padding to the height minus the bottom
        // padding.
        cardIcon.setBounds(rightDrawableWidth, getPaddingTop(), getWidth() - getPaddingRight() - padding, rightDrawableHeight);

        cardIcon.draw(canvas);
    }
}
