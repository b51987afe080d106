package com.valredor.market.mvp.view.business.activity;

import android.widget.ImageView;

import com.valredor.market.pool.ObjectFactory;

/**
 * Creates the image views pooled by the guide pager adapter.
 */
class GuideImageFactory implements ObjectFactory {
    final GuidePagerAdapter adapter;
    final GuideFragment fragment;

    /**
     * Constructor.
     */
    GuideImageFactory(GuidePagerAdapter adapter, GuideFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    /**
     * Create a new buffered entry.
     *
     * @return The view used for binding to the item
     */
    @Override
    public Object create() {
        // Uses the adapter's context, which the adapter checks for null.
        return new ImageView(adapter.context);
    }
}
