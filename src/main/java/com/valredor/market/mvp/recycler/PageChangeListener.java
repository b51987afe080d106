/*
 * Starts a next-page load (3) when the user reaches the pager's last page and the model has more.
 */
package com.valredor.market.mvp.recycler;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerPresenter presenter;

	PageChangeListener(PagerPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPageScrolled(int position, float offset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		
		// If the presenter's adapter or model was cleared, a NullPointerException is thrown here
		// and swallowed.
		try {
			
			// load the next page when the last page is reached
			if (position == presenter.pagerAdapter.getCount() - 1
					&& presenter.model.hasMore()) {
				presenter.startLoad(3);
			}
			
		} catch (NullPointerException e) {
			
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
