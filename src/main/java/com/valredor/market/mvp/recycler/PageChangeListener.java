package com.valredor.market.mvp.recycler;

import android.support.v4.view.ec;

class PageChangeListener implements ec {

	final PagerPresenter presenter;

	PageChangeListener(PagerPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void a(int position, float offset,
			int positionOffsetPixels) {

	}

	@Override
	public void b(int position) {
		
		try {
			
			// load the next page when the last page is reached
			if (position == presenter.adapter2.getCount() - 1
					&& presenter.model.hasMore()) {
				presenter.startLoad(3);
			}
			
		} catch (NullPointerException e) {
			
		}

	}

	@Override
	public void a(int state) {

	}

}
