/*
 * Extends ListControls with the oriented pager widget and the fragment manager that a host
 * supplies for pager pages.
 */
package com.valredor.market.mvp.interfaces;

import android.support.v4.app.FragmentManager;

import com.valredor.market.mvp.list.ListControls;
import com.valredor.market.widget.stackview.OrientedViewPager;

public interface WallpaperDetailPagerHost extends ListControls {
    OrientedViewPager getOrientedPager();

    FragmentManager getHostFragmentManager();
}
