/*
 * One page dot made of two stacked images, one for the active look and one for the inactive look.
 * PageIndicator inflates it from a layout, sets both drawables and calls showActive or
 * showInactive on each refresh. Switching cross-fades the images, either at once or over 175 ms.
 */
package com.valredor.market.widget.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wallpaper.instawalli.R;

public class PageIndicatorMarker extends FrameLayout {

    private ImageView activeImage;
    private ImageView inactiveImage;
    private boolean selected = false;

    public PageIndicatorMarker(Context context) {
        this(context, null);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The image fields are only set in onFinishInflate, so this must be called on an inflated
     * marker. A marker built by a constructor alone has null images.
     */
    void setDrawables(int activeDrawableResource, int inactiveDrawableResource) {
        Resources res = getResources();
        activeImage.setImageDrawable(res.getDrawable(activeDrawableResource));
        inactiveImage.setImageDrawable(res.getDrawable(inactiveDrawableResource));
    }

    void showActive(boolean immediate) {
        if (immediate) {
            // Cancelling first stops a running fade from later overwriting the values set here.
            activeImage.animate().cancel();
            activeImage.setAlpha(1.0f);
            activeImage.setScaleX(1.0f);
            activeImage.setScaleY(1.0f);
            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(0.0f);
        } else {
            activeImage.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(175).start();
            inactiveImage.animate().alpha(0.0f).setDuration(175).start();
        }
        selected = true;
    }

    void showInactive(boolean immediate) {

        if (immediate) {
            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(1.0f);
            activeImage.animate().cancel();
            activeImage.setAlpha(0.0f);
            // Going inactive shrinks the active image to half size, so showActive visibly grows it
            // back to full size.
            activeImage.setScaleX(0.5f);
            activeImage.setScaleY(0.5f);
        } else {
            inactiveImage.animate().alpha(1.0f).setDuration(175).start();
            activeImage.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(175).start();
        }
        selected = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain views with ids active and inactive, or later calls fail
        // on null.
        activeImage = (ImageView) findViewById(R.id.active);
        inactiveImage = (ImageView) findViewById(R.id.inactive);
    }

}
