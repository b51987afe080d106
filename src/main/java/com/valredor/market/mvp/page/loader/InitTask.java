/*
 * Runs on the main thread during a refresh. It reads the old item count, resets the data source
 * and reports progress with that count to any view. It then hands parsing back to a background
 * thread.
 */
package com.valredor.market.mvp.page.loader;

import com.valredor.market.ThreadHelper;
import com.valredor.market.mvp.page.PageData;

class InitTask implements Runnable {
	
	final CallbackTask chain;
	final PageData pageSource;
	
	InitTask(CallbackTask chain, PageData pageSource) {
		this.chain = chain;
		this.pageSource = pageSource;
	}

	@Override
	public void run() {
		int count = pageSource.getListItemCount();
		
		pageSource.initData();
		
		if (chain.callback.loader.view != null) {
			chain.callback.loader.view.showProgress(0, count);	
		}
		

		// continue to parse data
		ThreadHelper.getInstance().runInBackground(chain.next);
	}
}
