/*
 * Builder whose build returns a PagerPresenter made from the shared recycler settings.
 */
package com.valredor.market.mvp.recycler;

public class PagerPresenterBuilder extends RecyclerPresenterBuilder {

	@Override
	public RecyclerPresenter build() {
		return buildPagerPresenter();
	}

	public PagerPresenter buildPagerPresenter() {
		return new PagerPresenter(this);
	}

}
