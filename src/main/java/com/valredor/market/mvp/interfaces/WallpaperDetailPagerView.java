/*
 * Gives a pager view's ViewPager and the fragment manager for its pages, plus a context from
 * ContextProvider.
 */
package com.valredor.market.mvp.interfaces;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.valredor.market.pool.contract.ContextProvider;

public interface WallpaperDetailPagerView extends ContextProvider {

    ViewPager getViewPager();

    FragmentManager getPagerFragmentManager();
}
