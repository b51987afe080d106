/*
 * Shows a like count as text, shortening thousands to a k form, and centres a left compound
 * drawable together with its text. setTextValue formats a number and passes it to setText. setText
 * records the numeric value whenever the text parses as an integer.
 */
package com.valredor.market.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeView extends TextView {

    private final boolean initialized = false;
    private final String tag = getClass().getSimpleName();
    // No count shown yet, so a new view's first setTextValue(0) still shows "0".
    private int value = -1;

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getTextValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When a left drawable exists, the canvas shifts so drawable, padding and text are centred
        // as one block. A 200 px view with 40 px of text, a 24 px drawable and 8 px padding shifts
        // by (200-72)/2 = 64.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int padding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getBounds().width();
            float bodyWidth = textWidth + drawableWidth + padding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        int countValue = 0;
        try {
            countValue = Integer.valueOf(text.toString());
        } catch (Exception e) {
            super.setText(text, type);
            return;
        }

        if (countValue >= 1000) {
            throw new UnsupportedOperationException("don't use setText method when text value bigger 1000! use setTextValue method instead");
        }
        value = countValue;
        super.setText(text, type);
    }

    public void setTextValue(int val) {
        // Negative input shows 0. Equal input returns early without touching the text.
        if (val < 0) {
            setText("0");
            value = 0;
            return;
        }

        if (value == val) {
            return;
        }

        value = val;
        int baseValue = 1000;
        int base = val / baseValue;
        int remain = val % baseValue;
        StringBuilder builder = new StringBuilder();
        // Only whole thousands are shown, with the remainder choosing the suffix: 2000 becomes 2k,
        // while 2500 and 2001 both become 2k +. Those strings fail to parse in setText, so value
        // keeps the number set just above.
        if (base > 0) {
            builder.append(base);
            String text = remain == 0 ? "k" : "k +";
            builder.append(text);
        } else {
            builder.append(val);
        }
        setText(builder.toString());
    }
}
