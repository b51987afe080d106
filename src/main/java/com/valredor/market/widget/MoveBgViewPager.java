/*
 * Draws a bitmap behind the pages that pans as the pager scrolls. dispatchDraw cuts a slice with
 * the view's aspect ratio and slides it across the bitmap in step with scrollX, so the last page
 * shows the bitmap's right edge. setMoveBackground supplies the bitmap. currentPosition follows
 * setCurrentItem calls only while autoTrack is on; attaching, or setting a non-null adapter, turns
 * it on, and every layout pass turns it off.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MoveBgViewPager extends ViewPager {

    private int currentPosition;
    private boolean autoTrack = true;
    private Bitmap background;
    private Paint paint;

    public MoveBgViewPager(Context context) {
        super(context);
    }

    public MoveBgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position, smoothScroll);
        if (autoTrack) {
            currentPosition = position;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super.dispatchDraw puts the pages on top of the background.
        if (background != null && getAdapter() != null) {
            int bgWidth = background.getWidth();
            int bgHeight = background.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int pagerCount = getAdapter().getCount();
            if (pagerCount > 1) {
                // 页面滚动总偏移，pagerCount张页面的总偏移量是pagerCount-1个viewPagerWidth
                int bgTotalPage = pagerCount - 1;
                // Width of the slice at full bitmap height that matches the view's aspect ratio. A
                // 2000x1000 bitmap in a 500x500 view gives a 1000 px slice, which leaves 1000 px
                // to pan.
                int sourceViewWidth = bgHeight * viewWidth / viewHeight;
                int bgTotalPageWidth = bgWidth - sourceViewWidth;
                // The division is integer before conversion to float. With 3 pages and 1000 px to
                // pan, each page advances 500 bitmap pixels.
                float prePageOffset = bgTotalPageWidth / bgTotalPage;
                int viewPagerX = getScrollX();

                // 当前页面offset
                float perBgOffset = prePageOffset / viewWidth;
                // Converts scrollX into bitmap pixels. In the example above, scrollX 750 (halfway
                // between pages 1 and 2) starts the slice at 1 * 750 = 750, and the last page at
                // scrollX 1000 shows 1000 to 2000.
                float scrollXPercent = perBgOffset * viewPagerX;
                int realLeft = (int) (scrollXPercent);

                Rect source = new Rect(realLeft, 0, realLeft + bgHeight * viewWidth / viewHeight, bgHeight);
                // The canvas is in scrolled coordinates, so offsetting the destination by scrollX
                // keeps the background fixed on screen while pages move over it.
                Rect dst = new Rect(viewPagerX, 0, viewPagerX + viewWidth, viewHeight);
                canvas.drawBitmap(background, source, dst, paint);
            } else if (pagerCount > 0) {
                Rect source = new Rect(0, 0, bgWidth, bgHeight);
                Rect dst = new Rect(0, 0, viewWidth, viewHeight);
                canvas.drawBitmap(background, source, dst, paint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoTrack = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass turns tracking off, so later setCurrentItem calls leave
        // currentPosition alone until the next attach or adapter set.
        autoTrack = false;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            autoTrack = true;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        if (autoTrack) {
            currentPosition = item;
        }
    }

    /**
     * Each call builds a new Paint with bitmap filtering and triggers a redraw. Passing null stops
     * the background drawing.
     */
    public void setMoveBackground(Bitmap background) {
        this.background = background;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        invalidate();
    }
}
