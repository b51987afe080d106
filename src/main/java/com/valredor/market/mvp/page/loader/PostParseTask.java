/*
 * Runs on the main thread as the last step of a load. It copies the parsed result into the data
 * source, then, only while a view is attached, stores the timings and tells the view that load
 * type finished.
 */
package com.valredor.market.mvp.page.loader;

import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.page.PageData;

import hugo.weaving.DebugLog;

class PostParseTask implements Runnable {
	
	final ParseTask parseTask;
	final PageData pageSource;
	final VSHttpListData<?> data;
	
	PostParseTask(ParseTask task, PageData pageSource, VSHttpListData<?> data) {
		this.parseTask = task;
		this.pageSource = pageSource;
		this.data = data;
	}

	@Override
	@DebugLog
	public void run() {
		// copy parsed data to data source
		pageSource.copy(data);
		
		if (parseTask.callback.loader.view != null) {
			pageSource.setRequestDuration(parseTask.callback.loader.requestDuration);

			// Turns the start time into the time from request start to now: a start of 1000 ms and
			// a current time of 1450 ms give 450. parseStartTime is converted the same way below.
			parseTask.callback.loader.requestStartTime = System.currentTimeMillis()
					- parseTask.callback.loader.requestStartTime;
			
			pageSource.setRequestParseDuration(parseTask.callback.loader.requestStartTime);

			parseTask.callback.loader.parseStartTime = System.currentTimeMillis()
					- parseTask.callback.loader.parseStartTime;
			
			pageSource.setParseDuration(parseTask.callback.loader.parseStartTime);
			
			parseTask.callback.loader.view.showStatus(parseTask.callback.pageIndex);
		}
	}
}
