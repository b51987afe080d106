package com.valredor.market.mvp.page.loader;

import android.content.Context;

import com.valredor.market.mvp.list.DataLoader;
import com.valredor.market.mvp.list.ListDataSource;
import com.valredor.market.mvp.list.ViewCallback;

/**
 * Provide a standard life cycle for Presenter, {@link #loadData(Context, ListDataSource, ViewCallback)}
 * should be called to setup the Presenter. {@link #isAttached()} could be used to check the status
 * of Presenter, after calling {@link #release()}, the Presenter would not work correctly, you should setup
 * it again using {@link #loadData(Context, ListDataSource, ViewCallback)}
 * 
 */
public abstract class BasePresenter<DataType extends ListDataSource> implements DataLoader<DataType> {
	
	/**
	 * model, context and view are null until loadData and again after release, so subclasses must
	 * check isAttached or null first.
	 */
	protected DataType model;
	protected Context context;
	protected ViewCallback view;
	
	protected boolean attached;
	
	@Override
	public void loadData(Context context, DataType model, ViewCallback view) {
		this.context = context;
		this.model = model;
		this.view = view;
		this.attached = true;
		
	}
	
	@Override
	public void release() {
		
		this.model = null;
		this.context = null;
		this.view = null;
		this.attached = false;
	}
	
	
	public boolean isAttached(){
		return attached;
	}

}
