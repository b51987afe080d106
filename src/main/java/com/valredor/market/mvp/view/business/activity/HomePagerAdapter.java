/*
 * Pager adapter with a page count fixed at construction; each position gets a new
 * PreviewPageFragment built for that index.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {
    private int pageCount;

    public HomePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet; the
        // page reads its index back from its arguments.
        return PreviewPageFragment.newInstance(position);
    }
}
