/*
 * Runs on the main thread to pass a load error and its load type to the loader's view, and does
 * nothing if the view was cleared.
 */
package com.valredor.market.mvp.page.loader;

class ErrorTask implements Runnable {
	
	final ListDataLoader loader;
	final int pageIndex;
	final String message;
	
	ErrorTask(ListDataLoader loader, int pageIndex, String errorMessage) {
		this.loader = loader;
		this.pageIndex = pageIndex;
		this.message = errorMessage;
	}

	@Override
	public void run() {
		if (loader.view != null) {
			loader.view.showError(pageIndex, message);	
		}
	}
}
