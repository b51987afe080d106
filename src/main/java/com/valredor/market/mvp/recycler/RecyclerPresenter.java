/*
 * Connects a paged HTTP list to a RecyclerView. createModel pairs a ListDataLoader, configured
 * from the builder's URL, method, paging and cache settings, with an empty VSHttpListData.
 * attachContext wraps that data source in a HeaderFooterAdapter. Load callbacks (showProgress,
 * showError, setState) set the adapter's footer mode and reset the list controls. onViewAttached
 * lays out the list and replays the current LoadState onto the new view. Most view updates sit in
 * try blocks that swallow exceptions, so callbacks that arrive without a view do nothing.
 */
package com.valredor.market.mvp.recycler;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.valredor.market.analytics.EventTracker;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.itemview.ItemViewFactory;
import com.valredor.market.mvp.list.BaseListPresenter;
import com.valredor.market.mvp.list.GridSpanSizeLookup;
import com.valredor.market.mvp.list.HeaderFooterAdapter;
import com.valredor.market.mvp.list.ListControls;
import com.valredor.market.mvp.list.ListDataSource;
import com.valredor.market.mvp.list.LoadState;
import com.valredor.market.mvp.list.ModelPresenter;
import com.valredor.market.mvp.list.PresenterModel;
import com.valredor.market.mvp.page.loader.BodyProvider;
import com.valredor.market.mvp.page.loader.ListDataLoader;
import com.valredor.market.mvp.page.loader.ListDataLoaderBuilder;
import com.wallpaper.instawalli.R;

/**
 * This type of Presenter cares about how to load/refresh a list of data from
 * web server, support infinite list view and refresh
 */
public class RecyclerPresenter<T extends ListDataSource> extends BaseListPresenter<T> {

	/**
	 * Required: the constructor throws if it or itemClass is null. Subclasses pass it on through
	 * getUrl.
	 */
	private String url;
	private Class<?> itemClass;
	private boolean paging;
	private boolean useCache;
	private VSHttpListData.PostHandler postHandler;

	// 1 = GET, 2 = POST
	private int requestMethod = 1;
	private BodyProvider bodyProvider;

	/**
	 * The decoration is passed to RecyclerView.addItemDecoration in configureList.
	 */
	private RecyclerView.ItemDecoration decoration;
	private Bundle arguments;
	private GridConfig grid;

	/**
	 * Set by the first onRefresh so that later onRefresh calls start no load; only the constructor
	 * clears it.
	 */
	private boolean requested = false;

	protected RecyclerPresenter(RecyclerPresenterBuilder builder) {
		url = builder.url;
		requestMethod = builder.requestMethod;
		bodyProvider = builder.bodyProvider;
		paging = builder.paging;
		useCache = builder.useCache;
		itemClass = builder.itemClass;
		postHandler = builder.postHandler;
		arguments = builder.arguments;
		grid = builder.layout;
		decoration = builder.decoration;

		if (url == null) {
			throw new NullPointerException("mUrl must not be null!");
		}

		if (itemClass == null) {
			throw new NullPointerException("mItemClz must not be null!");
		}

		requested = false;
	}

	private void configureList(ListControls view) {
		RecyclerView listView = view.getRecyclerView();
		
		// Layout type 2 gives a grid with columnCount spans, sized by GridSpanSizeLookup over the
		// adapter; any other type, or no config, gives a vertical linear list.
		if (grid != null) {
			// layout type 2 uses a grid
			if (grid.layoutType == 2) {
				GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),
						grid.columnCount);
				layoutManager
						.setSpanSizeLookup(new GridSpanSizeLookup(getAdapter(),
								grid.columnCount));
				listView.setLayoutManager(layoutManager);
				
			} else {
				LinearLayoutManager layoutManager = new LinearLayoutManager(
						getContext());
				listView.setLayoutManager(layoutManager);
			}
		} else {
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getContext());
			listView.setLayoutManager(layoutManager);
		}

		if (decoration != null) {
			listView.addItemDecoration(decoration);
		}

		listView.setAdapter(getAdapter());

	}
	
	/**
	 * False when the presenter model, its data source or every item is missing; failed states use
	 * it to decide whether to show the error view.
	 */
	private boolean hasItems() {
		PresenterModel<T> model = getModel();
		return model != null && model.getModel() != null
				&& model.getModel().getListItemCount() > 0;
	}

	/**
	 * Called by InitTask after a refresh clears the data, and redraws the list with footer mode 0.
	 */
	@Override
	public void showProgress(int pageIndex, int progress) {
		try {
			refreshAdapter(0);
		} catch (Exception e) {
		}
	}

	@Override
	public void showError(int pageIndex, String msg) {
		// Shows a no-network toast whatever msg says, puts the adapter in footer mode 1 and
		// restores the controls. The error view is shown only when the list has no items, so a
		// failed next-page load keeps existing items visible.
		super.showError(pageIndex, msg);

		try {
			Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
			refreshAdapter(1);
			ListControls listControls = getView();
			listControls.setRefreshEnabled(true);
			listControls.hideLoadingView();
			listControls.hideErrorView();
			listControls.stopRefreshing();
			ListDataSource dataSource = getModel().getModel();
			if (dataSource != null && dataSource.getListItemCount() > 0) {
				listControls.hideErrorView();
			} else {
				listControls.showErrorView();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void attachContext(Context context) {
		// Runs after super.attachContext so that getModel returns the model. It then binds a new
		// HeaderFooterAdapter to that model's data source.
		super.attachContext(context);
		PresenterModel<T> pm = getModel();
		ItemViewFactory vf = new ItemViewFactory();
		
		HeaderFooterAdapter<T> adapter = new HeaderFooterAdapter<T>(context,
				vf);
		setAdapter(adapter);
		adapter.setDataSource(pm.getModel());
	}

	public void setDecoration(RecyclerView.ItemDecoration decoration) {
		this.decoration = decoration;
	}

	@Override
	public void setState(int status) {
		// After every state change the adapter gets footer mode 2 and the controls leave their
		// loading and error displays. loadIfEmpty then tells the view if the list is still empty.
		super.setState(status);

		try {
			refreshAdapter(2);
			ListControls view = getView();
			view.setRefreshEnabled(true);
			view.hideLoadingView();	
			view.hideErrorView();
			view.stopRefreshing();
			
			loadIfEmpty();
		} catch (Exception e) {

		}

	}

	/**
	 * Replays the current state onto a newly attached view. Idle checks for empty data, Refresh
	 * shows the refresh indicator, and LoadData shows the loading view and disables refresh.
	 * LoadMore changes nothing, and each failed state shows the error view only when there are no
	 * items.
	 */
	protected void applyState(ListControls view) {
		LoadState state = getState();
		boolean hasItems = hasItems();

		if (state == LoadState.Idle) {
			loadIfEmpty();

		} else if (state == LoadState.Refresh) {
			view.showRefreshing();

		} else if (state == LoadState.LoadData) {
			view.showLoadingView();
			view.setRefreshEnabled(false);

		} else if (state == LoadState.LoadMore) {

		} else if (state == LoadState.RefreshFailed) {
			if (!hasItems) {
				view.showErrorView();
			}

		} else if (state == LoadState.LoadDataFailed) {
			if (!hasItems) {
				view.showErrorView();
			}

		} else if (state == LoadState.LoadMoreFailed) {
			if (!hasItems) {
				view.showErrorView();
			}
		}
	}

	@Override
	public void detachContext() {
		// Clears the builder settings after super.detachContext; buildPresenter and buildListData
		// read them, so they are usable only before this call.
		super.detachContext();
		
		postHandler = null;
		bodyProvider = null;
		itemClass = null;
		arguments = null;
		grid = null;
		url = null;
	}

	@Override
	public void startLoad(int pageIndex) {
		// Refresh loads (0) are also reported to EventTracker. The state is read after
		// super.startLoad runs. Unless it is Idle, the controls disable refresh, show the loading
		// view only for LoadData, hide the error view and get onLoadStart.
		super.startLoad(pageIndex);
		
		if (pageIndex == 0) {
			EventTracker.trackEvent(getContext(), "A0004", null);
		}
		
		LoadState state = getState();
		
		try {

			if (state != LoadState.Idle) {
				ListControls view = getView();
				view.setRefreshEnabled(false);

				if (getState() == LoadState.LoadData) {
					view.showLoadingView();

				} else {
					view.hideLoadingView();
				}

				view.hideErrorView();

				view.onLoadStart();
			}
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Sets the footer mode before notifying the adapter; errors such as a missing adapter are
	 * swallowed. PagerPresenter replaces this method to skip the footer.
	 */
	protected void refreshAdapter(int footerMode) {
		try {
			getAdapter().setMode(footerMode);
			getAdapter().notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefresh() {
		// Only the first call starts a load, and it uses the first-page type 1 rather than the
		// refresh type 0.
		if (!requested) {
			requested = true;
			startLoad(1);
		}
	}

	@Override
	protected void onViewAttached() {

		// Lays out the list before replaying the load state; a NullPointerException from a missing
		// view skips both.
		try {
			ListControls listController = getView();
			configureList(listController);
			applyState(listController);
		} catch (NullPointerException e) {
		}

	}

	@Override
	protected ModelPresenter<T> createModel() {
		// Each call builds a new loader and an empty list data from the stored settings; the list
		// data is passed as T through an unchecked cast.
		ListDataLoader dataLoaderPresenter = buildPresenter();
		VSHttpListData listData = buildListData();

		ModelPresenter<T> modelPresenter = new ModelPresenter<T>((T) listData,
				dataLoaderPresenter);
		return modelPresenter;
	}

	protected ListDataLoader buildPresenter() {
		// Copies every stored setting into a ListDataLoaderBuilder, so the loader parses with the
		// same item class and post handler as the model's list data.
		ListDataLoader dataLoaderPresenter = new ListDataLoaderBuilder()
				.setUrl(url).setItemClass(itemClass)
				.setRequestMethod(requestMethod).setBodyProvider(bodyProvider)
				.setUseCache(useCache).setPostHandler(postHandler)
				.setPaging(paging).build();
		return dataLoaderPresenter;
	}

	protected VSHttpListData buildListData() {
		VSHttpListData listData = new VSHttpListData.Builder()
				.setPostHandler(postHandler).setItemClass(itemClass).build();
		return listData;
	}
	
	protected void loadIfEmpty() {
		// Calls onDataEmpty when the data source or its item list is missing or empty. The data
		// source is cast to VSHttpListData, and a missing model or view is ignored.
		try {
			VSHttpListData listData = (VSHttpListData) getModel().getModel();
			
			if (listData == null || listData.itemList == null || listData.itemList.isEmpty()) {
				getView().onDataEmpty();
			}
		} catch (NullPointerException e) {

		}
	}
	
	public String getUrl() {
		return url;
	}

	public RecyclerView.ItemDecoration getDecoration() {
		return decoration;
	}
}
