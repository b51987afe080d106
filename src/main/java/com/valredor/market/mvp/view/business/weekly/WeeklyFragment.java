/*
 * Shows one pager page as a vertically stacked card pager with pull-to-refresh, a loading bar and
 * an error view. The page id comes from the arguments or saved state. After the view is created,
 * the fragment looks up its presenter by that id from the hosting activity and attaches itself as
 * the presenter's view, and the presenter then drives it through the show, hide and refresh
 * callbacks. The RecyclerView and scroll members of the view interface are not supported here.
 * onDestroyView detaches the presenter and drops the view references.
 */
package com.valredor.market.mvp.view.business.weekly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valredor.market.mvp.interfaces.WallpaperDetailPagerHost;
import com.valredor.market.mvp.list.ListPresenter;
import com.valredor.market.mvp.view.base.BaseFragment;
import com.valredor.market.mvp.view.base.PresenterProvider;
import com.valredor.market.widget.stackview.OrientedViewPager;
import com.valredor.market.widget.stackview.Orientation;
import com.valredor.market.widget.stackview.transformer.VerticalStackTransformer;
import com.wallpaper.instawalli.R;

public class WeeklyFragment extends BaseFragment implements WallpaperDetailPagerHost {

    private ListPresenter presenter = null;
    private SwipeRefreshLayout swipeRefresh;
    private OrientedViewPager cardPager;
    private ProgressBar loadingBar;
    private View errorView;
    private int pageId;

    public WeeklyFragment() {
    }

    /**
     * The activity must implement PresenterProvider and hold a presenter at pageId; otherwise a
     * NullPointerException is thrown, which also happens inside attachView when getPresenterAt
     * returns null.
     */
    private void attachPresenter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PresenterProvider) {
            presenter = ((PresenterProvider) activity).getPresenterAt(pageId);
            presenter.attachView(this);
        }
        if (presenter == null)
            throw new NullPointerException("mPresenter must not be null!");
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void scrollTo(int position, boolean smooth) {
        // This page has no list to scroll; navigation goes through the card pager, so callers get
        // an exception.
        throw new UnsupportedOperationException();
    }

    @SuppressLint("NewApi")
    protected void initViews(View root) {
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        cardPager = (OrientedViewPager) root.findViewById(R.id.cardViewPager);
        cardPager.setOrientation(Orientation.VERTICAL);
        int overlap = 1;
        int padding = 3;
        // The card spacing is given as overlap 1 and padding 3 in the pager's own units.
        cardPager.setCardSpacing(overlap, padding);
        cardPager.setCardTransformer(true, new VerticalStackTransformer(getActivity()));
        loadingBar = (ProgressBar) root.findViewById(R.id.loadingProgressBar);
        errorView = root.findViewById(R.id.errorView);
        setupRefresh();
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new WeeklyRefreshListener(this));
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Callers of this page must use getOrientedPager, because no RecyclerView exists here.
        throw new UnsupportedOperationException();
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public OrientedViewPager getOrientedPager() {
        return this.cardPager;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Child fragments of the card pager are managed inside this fragment rather than the
        // activity.
        return this.getChildFragmentManager();
    }

    /**
     * The unchecked cast lets callers name the presenter type they expect; it is null before
     * onViewCreated and after onDestroyView.
     */
    public <T extends ListPresenter> T getPresenter() {
        return (T) presenter;
    }

    /****************** Fragment Life Cycle ****************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Arguments take priority; saved state is read only when no arguments were set.
        if (args == null && savedInstanceState != null)
            args = savedInstanceState;

        // With neither arguments nor saved state, pageId stays 0.
        if (args != null)
            pageId = args.getInt("ID");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, TAG + "->onCreateView() id: " + pageId);
        return inflater.inflate(R.layout.fragment_weekly, container, false);
    }

	@Override
	public void onDestroyView() {
        // The presenter is detached before the views are cleared, so it stops calling into this
        // fragment first.
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
        // Removing the listener keeps a later swipe from reaching WeeklyRefreshListener with this
        // fragment's views already gone.
        swipeRefresh.setOnRefreshListener(null);
        presenter = null;
        swipeRefresh = null;
        loadingBar = null;
        errorView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreate reads, so the page id survives recreation.
        outState.putInt("ID", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before the presenter is attached, since the presenter may start
        // calling the show and hide methods right away.
        initViews(view);
        attachPresenter();
    }
}
