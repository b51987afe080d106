package com.valredor.market.mvp.page;

import com.valredor.market.data.VSPage;
import com.valredor.market.mvp.list.ListDataSource;

import java.util.List;

/**
 * Page of list data filled by ListDataLoader; the duration setters receive times in milliseconds
 * measured by the loader.
 */
public interface PageData extends ListDataSource {

	public List<?> getItemList();

	public long getTime();

	public void setRequestParseDuration(long duration);

	public void setParseDuration(long duration);

	public void setRequestDuration(long duration);

	public VSPage getVSPage();

	public int getCurrentPage();

	/**
	 * Called on the main thread before a refresh is parsed, so the old items are cleared before
	 * the new page is copied in.
	 */
	public void initData();

	// Called by the loader on the main thread to copy the data parsed
	// on a background thread
	public void copy(Object object);

	public String getMsg();

	public String getExtra();
}
