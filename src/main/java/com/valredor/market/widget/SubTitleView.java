/*
 * Shows the bound item's subtitle as centred white text with vertical padding. bind updates the
 * text only when a different item object arrives. dispatchTouchEvent returns true for every event,
 * so the view takes all touches and reacts to none.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.list.ItemBinder;
import com.wallpaper.instawalli.R;

public class SubTitleView extends TextView implements ItemBinder {

    private VSCommonItem currentItem;

    public SubTitleView(Context context) {
        this(context, null);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(ContextCompat.getColor(context, android.R.color.white));
        int px = (int) getResources().getDimension(R.dimen.padding_20dp);
        setPadding(0, px, 0, px);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public static View create(Context ctx) {
        return new SubTitleView(ctx);
    }

    @Override
    public void bind(Object data) {
        // The cast runs before the null check; null passes the cast and is then skipped. Binding
        // the same object again leaves the text unchanged.
        VSCommonItem currentItem = (VSCommonItem) data;
        if (data != null && currentItem != this.currentItem) {
            this.currentItem = currentItem;
            setText(currentItem.subTitle);
        }
    }

    /**
     * Nothing is cleared, so a later bind of the same object still skips the update.
     */
    @Override
    public void onRecycle() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
