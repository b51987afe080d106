package com.valredor.market.mvp.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valredor.market.mvp.list.ListControls;
import com.valredor.market.mvp.list.ListPresenter;
import com.wallpaper.instawalli.R;

/**
 * List page: a RecyclerView under pull to refresh, with loading, error and empty views and an
 * optional title bar. Its presenter is taken from the host activity by the "ID" argument and
 * configures the RecyclerView itself when the view is attached.
 */
public class ListHost extends BaseFragment implements ListControls {

    /**
     * A fragment restored after recreation keeps its old arguments bundle, so renaming a key loses
     * those values.
     */
    static final String ARG_ID = "ID";
    static final String ARG_REFRESH_ENABLED = "REFRESH_ENABLED";
    static final String ARG_TITLE = "TITLE";
    static final String ARG_SHOW_BACK = "SHOW_BACK";
    static final String ARG_TITLE_COLOR = "TITLE_COLOR";

    private ListPresenter presenter = null;
    private Toolbar titleBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private View errorView;
    private View emptyView;
    /**
     * A single instance, so onDestroyView removes the same object initViews added.
     */
    private final RecyclerView.OnScrollListener loadMoreListener = new LoadMoreListener();
    private int pageId;
    /**
     * From the builder's setEnabled; without it the presenter can never turn pull to refresh on.
     */
    private boolean refreshAllowed = true;

    /**
     * The platform recreates the fragment through this constructor, so all setup must come from
     * the arguments.
     */
    public ListHost() {
    }

    /**
     * Must run after initViews, since the presenter configures the RecyclerView and may call back
     * into the views as soon as attachView returns.
     */
    private void attachPresenter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PresenterProvider) {
            presenter = ((PresenterProvider) activity).getPresenterAt(pageId);
            presenter.attachView(this);
        }
        // Fails hard when the activity is not a PresenterProvider or has no presenter for this
        // pageId.
        if (presenter == null)
            throw new NullPointerException("presenter must not be null!");
    }

    protected void initViews(View root) {
        titleBar = (Toolbar) root.findViewById(R.id.listTitleBar);
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar) root.findViewById(R.id.loadingProgressBar);
        errorView = root.findViewById(R.id.errorView);
        emptyView = root.findViewById(R.id.emptyView);
        swipeRefresh.setOnRefreshListener(new RefreshListener());
        // refreshAllowed is applied here once. setRefreshEnabled can only narrow it.
        swipeRefresh.setEnabled(refreshAllowed);
        recyclerView.addOnScrollListener(loadMoreListener);
        initTitleBar();
    }

    /**
     * The title bar stays hidden unless the builder set a title or the back button.
     */
    private void initTitleBar() {
        Bundle args = getArguments();
        // args is null for a ListHost built without arguments, and then the bar stays hidden.
        String title = args == null ? null : args.getString(ARG_TITLE);
        boolean showBack = args != null && args.getBoolean(ARG_SHOW_BACK);
        if (title == null && !showBack) {
            titleBar.setVisibility(View.GONE);
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(title);
        // args cannot be null here, since a title or showBack needs arguments. containsKey is used
        // because any int, 0 included, is a valid colour.
        if (args.containsKey(ARG_TITLE_COLOR))
            titleBar.setBackgroundColor(args.getInt(ARG_TITLE_COLOR));
        if (showBack) {
            titleBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            titleBar.setNavigationOnClickListener(new BackListener());
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public Context getApplicationContext() {
        // Throws NullPointerException while the fragment is not attached to an activity.
        return getActivity().getApplicationContext();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // When refreshAllowed is false, pull to refresh stays off whatever the presenter asks.
        swipeRefresh.setEnabled(refreshAllowed && enabled);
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
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadStart() {
        // Hides an earlier empty result so it does not show during the new load.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDataEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollTo(int position, boolean smooth) {
        if (smooth)
            recyclerView.smoothScrollToPosition(position);
        else
            recyclerView.scrollToPosition(position);
    }

    /****************** Fragment Life Cycle ****************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without an "ID" value pageId stays 0, which selects the presenter at index 0.
        if (args != null) {
            pageId = args.getInt(ARG_ID);
            // The default true matches the builder's default when the key is absent.
            refreshAllowed = args.getBoolean(ARG_REFRESH_ENABLED, true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_host, container, false);
    }

    /**
     * Views first, then the presenter, so the presenter never sees unset views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        attachPresenter();
    }

    /**
     * The adapter outlives this view, so it is taken off the RecyclerView, which would otherwise
     * stay registered with it.
     */
    @Override
    public void onDestroyView() {
        // The presenter is detached while the views are still set, so it stops calling into them.
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
        // The listeners are removed before presenter is set to null below, so they never run with
        // a null presenter. Nulling the views lets them be collected while this fragment instance
        // lives on.
        swipeRefresh.setOnRefreshListener(null);
        recyclerView.removeOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(null);
        titleBar.setNavigationOnClickListener(null);
        // Taken from the activity again on the next onViewCreated.
        presenter = null;
        titleBar = null;
        swipeRefresh = null;
        recyclerView = null;
        loadingBar = null;
        errorView = null;
        emptyView = null;
    }

    /**
     * Pull to refresh reloads from the first page.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            presenter.startLoad(0);
        }
    }

    /**
     * Asks for the next page once a downward scroll reaches the end of the list and the presenter
     * has more to load. Only scrolls by the user count (dy > 0), so a failed load is not retried
     * by the relayout that follows it.
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot scroll down any further.
            if (dy > 0 && !recyclerView.canScrollVertically(1) && presenter.canLoadMore()) {
                presenter.startLoad(3);
            }
        }
    }

    /**
     * The back button of the title bar closes the screen.
     */
    private class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finishes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }
}
