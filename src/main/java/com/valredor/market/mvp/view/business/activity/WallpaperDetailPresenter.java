/*
 * Presenter for the wallpaper detail pager. attachContext must come first: it builds the model
 * from the builder's arguments and attaches itself to it. The model is a list data source seeded
 * with the given items and page, plus a loader when a page argument exists. attachPagerView then
 * gives the ViewPager an adapter over the model's data, moves to the starting index and installs
 * the page listener, which calls startLoad on the last loaded page. The loading flag keeps
 * requests from overlapping until setState or showError clears it.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.data.VSPage;
import com.valredor.market.mvp.interfaces.WallpaperDetailActivityView;
import com.valredor.market.mvp.interfaces.WallpaperDetailContract;
import com.valredor.market.mvp.interfaces.WallpaperDetailHost;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.interfaces.WallpaperDetailPagerView;
import com.valredor.market.mvp.list.ListControls;
import com.valredor.market.mvp.page.loader.ListDataLoader;
import com.valredor.market.mvp.page.loader.ListDataLoaderBuilder;
import com.wallpaper.instawalli.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

class WallpaperDetailPresenter implements WallpaperDetailHost, WallpaperDetailActivityView {
    /**
     * Package-visible so PagerPageChangeListener can read it; null before attachContext and after
     * detachContext.
     */
    WallpaperDetailContract model;

    private final String tag = getClass().getSimpleName();

    private Class<?> itemClass;
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);

    private Context context;
    private WallpaperDetailMVP.Arguments<VSCommonItem> arguments;
    private WeakReference<WallpaperDetailPagerView> viewRef;

    private WallpaperPagerAdapter pagerAdapter;

    /**
     * True from startLoad until setState or showError; the page listener reads it to skip a second
     * request.
     */
    AtomicBoolean loading = new AtomicBoolean(false);

    WallpaperDetailPresenter(WallpaperDetailPresenterBuilder builder) {
        this.arguments = builder.arguments;
        this.itemClass = builder.itemClass;
    }

    private WallpaperDetailContract createModel() {
        ListDataLoader request = createRequest();
        VSHttpListData listData = createListData();
        return new WallpaperDetailModel(listData, request);
    }



    private void bindView() {
        // Any null along the way, such as a cleared view reference after detachView, ends the bind
        // silently.
        try {
            WallpaperDetailPagerView pagerView = viewRef.get();
            // The adapter is created only on the first bind and reused on later attachPagerView
            // calls.
            if (pagerAdapter == null) {
                pagerAdapter = new WallpaperPagerAdapter(pagerView.getPagerFragmentManager(), model.getModel());
            }
            pagerView.getViewPager().setAdapter(pagerAdapter);
            pagerView.getViewPager().setCurrentItem(arguments.currentIndex);
            // Removing before adding keeps a single registration when the same pager is bound more
            // than once.
            pagerView.getViewPager().removeOnPageChangeListener(pageChangeListener);
            pagerView.getViewPager().addOnPageChangeListener(pageChangeListener);
            // The listener is called directly for the starting page, so opening on the last loaded
            // item starts the next load at once.
            pageChangeListener.onPageSelected(arguments.currentIndex);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showProgress(int page, int items) {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwards the result to the fragment of the current page, looked up through
            // instantiateItem with the current index.
            int currentIndex = viewRef.get().getViewPager().getCurrentItem();
            ((android.support.v4.app.Fragment) pagerAdapter.instantiateItem(viewRef.get().getViewPager(), currentIndex)).onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void showError(int resMessageId, String errorText) {
        // Clearing the flag lets the page listener try again on a later page selection.
        loading.set(false);
        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void attachContext(Context context) {
        if (context == null) throw new NullPointerException("context must not be null!");
        this.context = context;
        model = createModel();
        model.attachModel(this);
    }


    @Override
    public void attachView(ListControls listControls) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attachPagerView(WallpaperDetailPagerView pagerView) {
        if (pagerView == null) throw new NullPointerException();
        viewRef = new WeakReference<>(pagerView);
        bindView();
    }

    @Override
    public void detachView() {
        // Drops the view reference, so a later call through viewRef hits the
        // NullPointerException handlers.
        viewRef = null;
    }

    @Override
    public void setState(int state) {
        pagerAdapter.notifyDataSetChanged();
        loading.set(false);
    }

    @Override
    public void detachContext() {
        // After this, startLoad does nothing and canLoadMore returns false until attachContext
        // builds a new model.
        model.destroy();
        model = null;
        context = null;
    }

    @Override
    public void startLoad(int loadType) {
        // A null model, before attachContext or after detachContext, or a running request makes
        // this a no-op.
        if (model != null && !loading.get()) {
            loading.set(true);
            model.requestData(loadType);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean canLoadMore() {
        return model == null ? false : model.hasMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
    }

    protected ListDataLoader createRequest() {
        if (arguments == null) {
            // Arguments are required, so a builder without setArguments fails here during
            // attachContext.
            throw new NullPointerException();
        }
        WallpaperDetailMVP.PageArgument arg = arguments.pageArgument;
        ListDataLoader request;
        if (arg == null) {
            request = null;
        } else {
            String url = arg.url;
            // Paging is on only when the current page is below page_next; for example, page 1 with
            // page_next 2 pages on, while page 2 with page_next 2 does not.
            boolean loadMore = arg.page.page < arg.page.page_next;
            request = new ListDataLoaderBuilder()
                    .setUrl(url)
                    .setItemClass(itemClass)
                    .setRequestMethod(1)
                    .setUseCache(false)
                    .setPaging(loadMore)
                    .build();
        }
        return request;
    }

    protected VSHttpListData createListData() {
        // The page is null when no page argument was given, but the items are passed either way.
        VSPage page = arguments.pageArgument == null ? null : arguments.pageArgument.page;
        return new VSHttpListData.Builder()
                .setItems(arguments.items)
                .setPage(page)
                .setItemClass(itemClass)
                .build();
    }
}
