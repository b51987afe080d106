package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valredor.market.pool.ObjectPool;

/**
 * The fragment's pager adapter that indicate the
 * pages to {@link SmoothViewPager}
 */
class GuidePagerAdapter extends PagerAdapter {
    private int[] images = null;
    Context context = null;
    private ObjectPool viewPool;

    final GuideFragment fragment;

    /**
     * Constructor.
     *
     * @param context The context to bind with
     * @param images  The images to show in pager
     */
    public GuidePagerAdapter(GuideFragment fragment, Context context, int[] images) {
        super();
        this.fragment = fragment;
        // Fails fast on a null context or image table, since views and the page count depend on
        // them.
        if (null == context) throw new IllegalArgumentException();
        if (null == images) throw new IllegalArgumentException();
        this.context = context;
        this.images = images;
        // Holds up to 5 reusable image views, more than the pages a pager keeps alive at once.
        viewPool = new ObjectPool(new GuideImageFactory(this, fragment), 5);
    }

    /**
     * Destroy the object instance.
     *
     * @param container The container
     * @param position  The position
     * @param object    The object to destroy
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached before going back to the pool so a reused view never has two
        // parents.
        container.removeView((View) object);
        viewPool.release(object);
    }

    /**
     * Get item count.
     *
     * @return The item count
     */
    @Override
    public int getCount() {
        if (null == images) throw new NullPointerException();
        return images.length;
    }

    /**
     * Instantiate the object instance.
     *
     * @param container The container
     * @param position  The position
     * @return The object created
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // May return a recycled view; the image and scale type are set each time so no stale
        // content remains.
        View view = (View) viewPool.acquire();
        ((ImageView) view).setImageResource(images[position]);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view);
        return view;
    }

    /**
     * Check if a view is bound to an object.
     *
     * @param view   The view to bind
     * @param object The object to bind
     * @return true if bound
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the test.
        return view == object;
    }
}
