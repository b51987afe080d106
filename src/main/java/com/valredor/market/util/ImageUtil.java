package com.valredor.market.util;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measuring for text drawn onto bitmaps.
 */
public class ImageUtil {

    /**
     * Text size at which measurements are taken; heights scale linearly with the size.
     */
    private static final float REFERENCE_TEXT_SIZE = 100f;

    /**
     * Text size at which the given text is drawn height pixels tall (its glyph bounds). Text
     * without visible glyphs is sized by the font's line height instead.
     */
    public static float getTextSizeForHeight(String text, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(REFERENCE_TEXT_SIZE);
        Rect bounds = new Rect();
        // text must not be null; its length is read here.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int measured = bounds.height();
        // Empty or blank text has empty glyph bounds.
        if (measured <= 0) {
            measured = getTextHeight(REFERENCE_TEXT_SIZE);
        }
        if (measured <= 0) {
            // No font metrics either: a text size in pixels is roughly its line height.
            return height;
        }
        // Example: glyphs 72 px tall at size 100 and a wanted height of 36 give 100 * 36 / 72 =
        // 50.
        return REFERENCE_TEXT_SIZE * height / measured;
    }

    /**
     * Line height in pixels (ascent to descent) of the default font at the given text size.
     */
    public static int getTextHeight(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so the difference is the full line height; it is rounded up to whole
        // pixels.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }
}
