/*
 * Receives the HTTP result for one load type. On success it records the request duration and parse
 * start, clears loading and runs CallbackTask, then ParseTask, in the background. On error it
 * clears loading and reports through postError.
 */
package com.valredor.market.mvp.page.loader;

import com.valredor.market.ResultListener;
import com.valredor.market.ThreadHelper;

class LoaderCallback implements ResultListener {
	
	final ListDataLoader loader;
	final int pageIndex;
	
	LoaderCallback(ListDataLoader loader, int pageIndex) {
		this.loader = loader;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onSuccess(String json) {
		loader.requestDuration = System.currentTimeMillis()
				- loader.requestDuration;
		loader.parseStartTime = System.currentTimeMillis();

		loader.loading = false;
		
		ThreadHelper.getInstance().runInBackground(new CallbackTask(this, new ParseTask(this, json)));

	}

	@Override
	public void onError(String msg) {
		loader.loading = false;
		loader.postError(pageIndex, msg);
	}
}
