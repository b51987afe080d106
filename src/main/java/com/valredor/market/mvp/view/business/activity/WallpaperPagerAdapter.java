/*
 * Pager adapter that makes one detail fragment per item of a list data source. The page count is
 * read from the source's item count each time it is asked, so notifyDataSetChanged picks up items
 * added by a load.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.list.ListDataSource;

class WallpaperPagerAdapter<DataType extends ListDataSource> extends FragmentStatePagerAdapter {

    private final String tag = getClass().getSimpleName();

    private DataType dataSource;

    public WallpaperPagerAdapter(FragmentManager fm, DataType dataSource) {
        super(fm);
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.getListItemCount();
    }

    @Override
    public Fragment getItem(int position) {
        if (dataSource == null) {
            throw new NullPointerException();
        }
        Object item = dataSource.getItem(position);
        // Any item that is not a VSCommonItem, including null, is rejected rather than passed to
        // the fragment.
        if (item == null || !(item instanceof VSCommonItem)) {
            throw new IllegalArgumentException();
        }
        return WallpaperDetailFragment.newInstance(position, (VSCommonItem) item);
    }

}
