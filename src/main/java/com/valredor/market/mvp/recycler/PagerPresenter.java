/*
 * Shows the list data in a ViewPager of fragments instead of a RecyclerView. It keeps the load and
 * state handling of RecyclerPresenter but uses a WeeklyPagerAdapter in place of the header/footer
 * adapter. The pager adapter is created when the view attaches, and PageChangeListener starts
 * next-page loads from the last page.
 */
package com.valredor.market.mvp.recycler;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.interfaces.WallpaperDetailPagerHost;
import com.valredor.market.mvp.list.HeaderFooterAdapter;

/**
 * Presenter that shows the list in a pager instead of a list view.
 */
public class PagerPresenter extends RecyclerPresenter<VSHttpListData> {

    WeeklyPagerAdapter pagerAdapter = null;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    protected PagerPresenter(PagerPresenterBuilder presenterBuilder) {
        super(presenterBuilder);

    }

    /**
     * Does not call super, because RecyclerPresenter.attachContext would create a
     * HeaderFooterAdapter through setAdapter, which throws.
     */
    @Override
    public void attachContext(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null!");
        }

        this.context = context;
        this.model = createModel();

        if (model == null) {
            throw new NullPointerException("mModel must not be null!");
        }

        this.model.attachModel(this);
    }

    /**
     * Both adapter accessors throw, so attachContext, refreshAdapter and onViewAttached are
     * overridden to keep clear of the parent's adapter use.
     */
    @Override
    public HeaderFooterAdapter<VSHttpListData> getAdapter() {
        throw new UnsupportedOperationException();
    }


    @Override
    protected void setAdapter(HeaderFooterAdapter<VSHttpListData> adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachContext() {
        super.detachContext();

        pagerAdapter = null;
    }

    /**
     * Ignores footerMode; the pager has no footer and is only told its data changed.
     */
    @Override
    protected void refreshAdapter(int footerMode) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewAttached() {

        // A NullPointerException, such as one from an empty view reference, skips the whole setup
        // silently.
        try {

            WallpaperDetailPagerHost view = (WallpaperDetailPagerHost) viewRef.get();
            // Built once around the model's data source and reused when the view reattaches;
            // detachContext clears it.
            if (pagerAdapter == null) {
                pagerAdapter = new WeeklyPagerAdapter(view.getHostFragmentManager(), model.getModel());
            }
            view.getOrientedPager().setAdapter(pagerAdapter);
            view.getOrientedPager().setOnPageChangeListener(pageChangeListener);
            applyState(viewRef.get());
        } catch (NullPointerException e) {

        }

    }
    
}
