package com.valredor.market.mvp.page.loader;

import com.valredor.market.ThreadHelper;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.page.PageData;

/**
 * Parses the response in the background and hands the result to the main thread.
 */
class ParseTask implements Runnable {
	
	final LoaderCallback callback;
	final String body;
	
	ParseTask(LoaderCallback callback, String body) {
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void run() {
		// Read on a background thread; if the loader was released in the meantime, the result is
		// dropped.
		PageData model = (PageData) callback.loader.model;
		
		if (model != null) {

			VSHttpListData<?> vsHttpListData = callback.loader.parseData(body);
			// The model is copied on the main thread, where the view reads it.
			ThreadHelper.getInstance().runOnMainThread(new PostParseTask(this, model, vsHttpListData));
		
		}
	}
}
