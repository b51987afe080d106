/*
 * Collects the settings that a RecyclerPresenter copies in its constructor, and each setter
 * returns the builder for chaining. The defaults are GET, paging and cache on, and a GridConfig
 * with layout type 1 and one column.
 */
package com.valredor.market.mvp.recycler;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.page.loader.BodyProvider;

public class RecyclerPresenterBuilder {

	// 1 = GET, 2 = POST
	int requestMethod = 1;
	BodyProvider bodyProvider;
	String url;
	Class<?> itemClass;
	boolean paging = true;
	boolean useCache = true;

	VSHttpListData.PostHandler postHandler;
	RecyclerView.ItemDecoration decoration;
	Bundle arguments;
	GridConfig layout;

	public RecyclerPresenterBuilder() {

		// The layout config exists from the start, so setLayoutType and setColumnCount can write
		// into it directly.
		layout = new GridConfig();
	}

	/**
	 * Only type 2 produces a grid in RecyclerPresenter; any other value gives a linear list.
	 */
	public RecyclerPresenterBuilder setLayoutType(int layoutType) {
		this.layout.layoutType = layoutType;
		return this;
	}

	public RecyclerPresenterBuilder setDecoration(RecyclerView.ItemDecoration decoration) {
		this.decoration = decoration;
		return this;
	}

	public RecyclerPresenterBuilder setPostHandler(
			VSHttpListData.PostHandler postHandler) {
		this.postHandler = postHandler;
		return this;
	}

	public RecyclerPresenterBuilder setItemClass(Class<?> itemClass) {
		this.itemClass = itemClass;
		return this;
	}

	public RecyclerPresenterBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public RecyclerPresenterBuilder setPaging(boolean paging) {
		this.paging = paging;
		return this;
	}

	/**
	 * Rejects zero and negative counts, since the grid needs at least one column.
	 */
	public RecyclerPresenterBuilder setColumnCount(int columnCount) {
		if (columnCount <= 0) {
			throw new IllegalArgumentException(
					"columnCount must be greater than zero!");
		}

		this.layout.columnCount = columnCount;
		return this;
	}

	public RecyclerPresenterBuilder setUseCache(boolean useCache) {
		this.useCache = useCache;
		return this;
	}

	public RecyclerPresenter build() {
		return new RecyclerPresenter(this);
	}
}
