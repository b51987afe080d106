/*
 * Scrolls the home screen's list back to the top when clicked, but only while the view pager shows
 * page index 1 and that page's fragment implements ListControls; other pages ignore the click.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valredor.market.mvp.list.ListControls;

class HomeScrollTopListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeScrollTopListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.getViewPager().getCurrentItem();
        if (currentItem == 1) {
            Fragment fragment = activity.getFragmentAt(currentItem);
            // A missing fragment or one without list controls is skipped rather than cast.
            if (fragment != null && (fragment instanceof ListControls)) {
                ListControls listControls = (ListControls) fragment;
                listControls.scrollTo(0, true);
            }
        }
    }
}
