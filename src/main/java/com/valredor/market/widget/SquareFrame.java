/*
 * A FrameLayout that measures its height with the width spec, so with an exact width it comes out
 * square and its children are measured against that size.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrame extends FrameLayout {

    public SquareFrame(Context context) {
        super(context);
    }

    public SquareFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for both dimensions, giving a square view
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
