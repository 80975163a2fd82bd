/*
 * Draws a count badge, a filled circle with centered text near the top-right of its bounds.
 * setCount stores the text, sets visibility and requests a redraw, and draw reads both, so nothing
 * shows until setCount gets a value other than "0".
 */
package com.alnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.alnoro.R;

public class BadgeDrawable extends Drawable {

    private Paint textPaint;
    private Paint circlePaint;
    private Rect textBounds = new Rect();

    private String count = "";

    private boolean visible;

    public BadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.badge_count_textsize);
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorWhite));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        float WIDTH = getBounds().right - getBounds().left;
        float HEIGHT = getBounds().bottom - getBounds().top;

        // A quarter of the larger side: for 48x48 bounds size is 12, centerX is 48-12-1+5 = 40 and
        // centerY is 12-5 = 7.
        float size = (Math.max(WIDTH, HEIGHT) / 2f) / 2f;

        float centerX = WIDTH - size - 1;

        centerX = centerX + 5;
        float centerY = size - 5;

        // Three or more characters get a radius one pixel larger to fit "99+": with size 12 that
        // is (int)17.5 = 17 versus (int)18.5 = 18.
        if (count.length() <= 2) {
            canvas.drawCircle(centerX, centerY, (int) (size + 5.5), circlePaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (size + 6.5), circlePaint);
        }
        // drawText takes a baseline, so adding half the text height centers the glyphs on centerY;
        // the height is measured from count even when "99+" is drawn.
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = (textBounds.bottom - textBounds.top);
        float textY = centerY + (textHeight / 2f);
        if (count.length() > 2) {
            canvas.drawText("99+", centerX, textY, textPaint);
        } else {
            canvas.drawText(count, centerX, textY, textPaint);
        }
    }

    public void setCount(String count) {
        this.count = count;
        // count must be non-null; only "0", in any letter case, hides the badge.
        this.visible = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
