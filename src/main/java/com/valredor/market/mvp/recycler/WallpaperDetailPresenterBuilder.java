/*
 * Builder whose build returns a WallpaperDetailPresenter made from the shared recycler settings.
 */
package com.valredor.market.mvp.recycler;

public class WallpaperDetailPresenterBuilder extends RecyclerPresenterBuilder {

	@Override
	public RecyclerPresenter build() {
		return buildDetailPresenter();
	}

	public WallpaperDetailPresenter buildDetailPresenter() {
		return new WallpaperDetailPresenter(this);
	}

}
