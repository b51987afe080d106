package com.valredor.market.mvp.page.loader;

import com.valredor.market.data.VSHttpListData;

/**
 * Builder design pattern used to create ListDataLoader
 * 
 *
 */
public class ListDataLoaderBuilder {

	// 1 = GET, 2 = POST
	int requestMethod = 1;
	BodyProvider bodyProvider;	
	
	String url = null;
	Class<?> itemClass;
	boolean paging = true;
	boolean useCache = true;
	
	VSHttpListData.PostHandler postHandler;

	public ListDataLoaderBuilder() {
	}

	/**
	 * Create new instance of {@link ListDataLoader}.
	 *  
	 * @return new instance of {@link ListDataLoader}
	 */
	@SuppressWarnings("unchecked")
	public ListDataLoader<?> build() {
		return new ListDataLoader(this);
	}
	
	/**
	 * Expects 1 for GET or 2 for POST; any other value makes requests do nothing.
	 */
	public ListDataLoaderBuilder setRequestMethod(int method){
		requestMethod = method;
		return this;
	}
	
	/**
	 * Handler passed to the parsed list data for post processing
	 * 
	 * @param handler  post handler
	 */
	public ListDataLoaderBuilder setPostHandler(VSHttpListData.PostHandler handler) {
		this.postHandler = handler;
		return this;
	}
	
	/**
	 * Set a provider of the body parameters for the request body
	 * 
	 * @param bodyProvider provider of the body parameters
	 */
	public ListDataLoaderBuilder setBodyProvider(BodyProvider bodyProvider){
		this.bodyProvider = bodyProvider;
		return this;
	}

	/**
	 * @param clz Class to hold json property
	 */
	public ListDataLoaderBuilder setItemClass(Class<?> clz) {
		itemClass = clz;
		return this;
	}

	/**
	 * Set url to load, this must be NOT <b>null</b>.
	 *
	 * @param url url string
	 */
	public ListDataLoaderBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public ListDataLoaderBuilder setPaging(boolean paging) {
		this.paging = paging;
		return this;
	}
	
	public ListDataLoaderBuilder setUseCache(boolean use) {
		this.useCache = use;
		return this;
	}
}
