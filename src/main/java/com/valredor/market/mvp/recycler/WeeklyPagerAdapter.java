/*
 * Supplies one fragment per entry of a VSHttpListData list, choosing an ad fragment or a weekly
 * card by the item's css value. As a FragmentStatePagerAdapter, it lets the framework destroy
 * pages outside the kept range and save their state.
 */
package com.valredor.market.mvp.recycler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valredor.market.advertisement.admob.fragment.AdmobFragment;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;

class WeeklyPagerAdapter extends FragmentStatePagerAdapter {

    private final boolean enabled = false;
    private final String tag = getClass().getSimpleName();
    private VSHttpListData<VSCommonItem> listData;

    public WeeklyPagerAdapter(FragmentManager fm, VSHttpListData<VSCommonItem> listData) {
        super(fm);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager has no positions to request from getItem.
        return listData == null ? 0 : listData.getListItemCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (listData == null) {
            throw new NullPointerException();
        } else {
            Object item = listData.getItem(position);
            VSCommonItem commonItem;
            // Each entry must be a VSCommonItem; anything else, including null, throws
            // IllegalArgumentException.
            if (item == null || !(item instanceof VSCommonItem)) {
                throw new IllegalArgumentException();
            } else {
                commonItem = (VSCommonItem) item;
            }

            // css 1008 selects AdmobFragment; every other value, including unknown ones, gets a
            // WeeklyCardFragment.
            if (commonItem.css == 1008) {
                fragment = AdmobFragment.newInstance(commonItem);
            }else {
                fragment = WeeklyCardFragment.newInstance(commonItem);
            }

        }
        return fragment;
    }


}
