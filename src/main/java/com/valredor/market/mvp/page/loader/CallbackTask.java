package com.valredor.market.mvp.page.loader;

import com.valredor.market.ThreadHelper;
import com.valredor.market.mvp.page.PageData;

/**
 * Runs the parse step, resetting the data on the main thread first when refreshing.
 */
class CallbackTask implements Runnable {
	
	/**
	 * next is the ParseTask; on a refresh it runs only after InitTask has cleared the old data.
	 */
	final LoaderCallback callback;
	final Runnable next;
	
	CallbackTask(LoaderCallback callback, Runnable next) {
		this.callback = callback;
		this.next = next;
	}

	@Override
	public void run() {
		PageData model = (PageData) callback.loader.model;
		if (model != null) {

			// For pageIndex 0 the order is: clear on the main thread, then parse in the
			// background, then copy on the main thread.
			if (callback.pageIndex == 0) {
				// refresh: reset the data on the main thread before parsing
				ThreadHelper.getInstance().runOnMainThread(new InitTask(this, model));

			} else {
				next.run();
			}
		}
	}
}
