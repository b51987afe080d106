/*
 * Loads one page of a list from a URL, by GET or POST, and starts the task chain that fills the
 * attached data source. loadMore picks a refresh (0), a first-page load (1) or a next-page load
 * (3). Each turns a page number into a URL and calls doRequest, which sets the loading flag and
 * timing fields and starts an HTTP request with a LoaderCallback. That callback and its tasks read
 * model, view, loading and the timing fields directly, so loadData must attach a model before
 * loads do anything. release clears the configuration and cancels any running request.
 */
package com.valredor.market.mvp.page.loader;

import android.text.TextUtils;
import android.util.Log;

import com.valredor.market.CacheMode;
import com.valredor.market.CachingHttpClient;
import com.valredor.market.HttpRequest;
import com.valredor.market.ResultListener;
import com.valredor.market.ThreadHelper;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.page.PageData;

import java.util.HashMap;

public class ListDataLoader<DataType extends PageData> extends BasePresenter<DataType> {

	private final String tag = this.getClass().getSimpleName();
	
	/**
	 * Holds the start time when a request begins; LoaderCallback.onSuccess turns it into the
	 * elapsed request time in milliseconds.
	 */
	long requestDuration;
	/**
	 * Also starts as the request start time; PostParseTask overwrites it with the time from
	 * request start to the end of copying.
	 */
	long requestStartTime;
	/**
	 * Set when the response arrives; PostParseTask turns it into the parse-and-copy time.
	 */
	long parseStartTime;
	/**
	 * Base URL, with a page=%d placeholder appended when paging is on.
	 */
	private StringBuffer url;
	private Class<?> itemClass;
	private boolean paging;
	private boolean useCache;
	/**
	 * True from doRequest until the callback reports success or error; first-page and next-page
	 * loads are skipped while it is set.
	 */
	boolean loading = false;
	private int currentPage = 1;
	
	/**
	 * Kept so that cancelLoad can stop the running request.
	 */
	private HttpRequest request;
	
	private VSHttpListData.PostHandler postHandler;
	// 1 = GET, 2 = POST
	private int requestMethod = 1;
	private BodyProvider bodyProvider;
	
	ListDataLoader(ListDataLoaderBuilder builder) {

		if (builder.url == null || builder.itemClass == null)
			throw new NullPointerException(
					"builder.url == null || builder.clz == null");

		paging = builder.paging;
		useCache = builder.useCache;
		itemClass = builder.itemClass;
		postHandler = builder.postHandler;
		requestMethod = builder.requestMethod;
		bodyProvider = builder.bodyProvider;

		// Must come after paging is copied above, because buildUrl reads it.
		url = buildUrl(builder.url);
	}
	
	/**
	 * Appends the page parameter with the right separator: items?sort=new becomes
	 * items?sort=new&page=%d and items becomes items?page=%d; without paging the URL is unchanged.
	 */
	private StringBuffer buildUrl(String url) {
		StringBuffer buffer = new StringBuffer(url);
		if (paging) {
			if (url.contains("?")) {
				buffer.append("&page=%d");
			} else {
				buffer.append("?page=%d");
			}
		}
		
		return buffer;
	}
	
	/**
	 * Hands the message to ErrorTask so that the view is called from the main thread.
	 */
	final void postError(int pageIndex, String msg) {
		ThreadHelper.getInstance().runOnMainThread(new ErrorTask(this, pageIndex, msg));	
	}
	
	/**
	 * Sends the request for one page and picks the cache mode from the load type.
	 */
	private void doRequest(String url, int page, int pageIndex) {
		// An empty URL or a detached loader sends nothing and leaves the loading flag as it was.
		if (TextUtils.isEmpty(url) || !isAttached()) {
			return;
		}

		this.loading = true;

		// Both timing fields start at the same instant; the callback and PostParseTask later turn
		// each into a duration.
		this.requestDuration = System.currentTimeMillis();
		this.requestStartTime = requestDuration;
		ResultListener callback = newCallback(pageIndex);
		
		CacheMode mode = CacheMode.UseCache;
		
		/*
		 * Handle cache strategy
		 */
		boolean cache = page == 1 && useCache;
		// Caching applies only to page 1 with useCache on: refresh (0) uses Refresh, first page
		// (1) uses UseCache, next page (3) uses NoCache, and any other index keeps the UseCache
		// default; every later page uses NoCache.
		if (cache) {
			if (pageIndex == 0) {
				mode = CacheMode.Refresh;
			} else if (pageIndex == 1) {
				mode = CacheMode.UseCache;
			} else if (pageIndex == 3) {
				mode = CacheMode.NoCache;
			}
		} else {
			mode = CacheMode.NoCache;
		}
		
		// GET uses a network request; POST (2) uses a cache request with the provider's body,
		// which stays null when there is no provider; any other method value sends no request.
		if (requestMethod == 1) {
			request = CachingHttpClient
					.getInstance()
					.newNetworkRequest()
					.url(url)
					.listener(callback)
					.cacheMode(mode)
					.execute();
		} else  if (requestMethod == 2) {
			Log.d(tag, "mRequestMethod == REQUEST_METHOD_POST");
			HashMap<String, String> body = null;
			if (null != bodyProvider) {
				body = bodyProvider.getBody();
				Log.d(tag, "body = " + body);
			}
			request = CachingHttpClient
					.getInstance()
					.newCacheRequest()
					.url(url)
					.params(body)
					.listener(callback)
					.cacheMode(mode)
					.execute();
		}
	}

	/**
	 * parse json string to data
	 */
    VSHttpListData<?> parseData(String json) {

		// Returns null when the loader is detached or json is null. Otherwise it builds a fresh
		// VSHttpListData for the item class, parses the json and runs its post-parse hook;
		// ParseTask calls it on a background thread.
		VSHttpListData<?> listData = null;
		if (isAttached() && json != null) {
			listData = new VSHttpListData.Builder().setItemClass(itemClass)
					.setPostHandler(postHandler).build();
			listData.parse(json);
			listData.onJsonParsed();
		}

		return listData;
	}
	
	/**
	 * Always restarts at page 1 and cancels any running request first, so the refresh replaces an
	 * in-flight load.
	 */
	private void refresh(int pageIndex) {
		currentPage = 1;
		
		String _url = buildPageUrl(currentPage);
		
		if (loading) {
			cancelLoad();
		}
		doRequest(_url, currentPage, pageIndex);
	}
	
	/**
	 * Unlike refresh, this does nothing while a request is running.
	 */
	private void loadFirstPage(int pageIndex) {
		currentPage = 1;
		
		String _url = buildPageUrl(currentPage);
		
		if (!loading) {
			doRequest(_url, currentPage, pageIndex);
		}
	}
	
	/**
	 * Asks for the page after the model's current one, so model page 2 gives page 3. Without
	 * paging or more data it only updates the view, and it is ignored while loading.
	 */
	private void loadNextPage(int pageIndex) {
		if (!loading) {
			if (!paging) {   // cannot load more
				if (view != null) {
					view.showStatus(pageIndex);
				}
			} else {
				if (model.hasMoreToLoad()){
					currentPage = model.getCurrentPage() + 1;
					String _url = buildPageUrl(currentPage);
					doRequest(_url, currentPage, pageIndex);
				}else {
					if (view != null) {
						view.showError(pageIndex, "No more data need to load");
					}
				}
				
			}
		}
	}
	
	/**
	 * Fills the %d placeholder with the page number; if String.format throws, it falls back to
	 * replacing the literal page=%d text.
	 */
	private String buildPageUrl(int currentPage){
		String url = "";
		if (paging) {
			try {
				url = String.format(this.url.toString(), currentPage);
			} catch (Exception e) {
				url = this.url.toString().replace("page=%d", "page="
						+ currentPage);
			}
		} else {
			url = this.url.toString();
		}
		return url;
	}

	/**
	 * Creates a new callback for the given load type.
	 */
	private ResultListener newCallback(int pageIndex) {
		return new LoaderCallback(this, pageIndex);
	}

	@Override
	public void cancelLoad() {
		// Clearing the reference makes a second call do nothing.
		if (null != request) {
			request.cancel();
			request = null;
		}
	}
	
	@Override
	public void loadMore(int pageIndex) {
		// Does nothing when detached, and throws if attached without a model or context; any
		// pageIndex other than 0, 1 or 3 is ignored.
		if (isAttached()) {
			if (model == null || context == null) {
				throw new NullPointerException("mModel == null || mContext == null");
			}
			
			if (pageIndex == 0) {
				refresh(pageIndex);
			} else if (1 == pageIndex) {
				loadFirstPage(pageIndex);
			} else if (3 == pageIndex) {
				loadNextPage(pageIndex);
			}
			
		}
		
		
	}

	@Override
	public void release() {
		// super.release clears model, context and view first, so queued tasks that check them
		// stop. The request is then cancelled and the configuration dropped.
		super.release();
		
		cancelLoad();
		
		itemClass = null;
		url = null;
		bodyProvider = null;
		postHandler = null;
		view = null;
		
		
	}

}
