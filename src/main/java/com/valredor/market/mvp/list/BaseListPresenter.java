/*
 * Base presenter for a paged list screen that drives a ModelPresenter and tracks a LoadState.
 * attachContext must run first: it builds the model through createModel, which subclasses must
 * override, and attaching that model starts the first load. startLoad turns action codes 0, 1 and
 * 3 into a state and a model request. The model's showError and setState callbacks move the state
 * to a failed value or back to Idle.
 */
package com.valredor.market.mvp.list;

import android.content.Context;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;

public abstract class BaseListPresenter<DataType extends ListDataSource>
  implements PresenterView, ListPresenter {

  protected final String TAG = getClass().getSimpleName();
  /**
   * Weak, so the presenter does not keep the view alive; getView returns null once the view is
   * collected or detached.
   */
  protected WeakReference<? extends ListControls> viewRef;
  protected Context context;
  public ModelPresenter<DataType> model;
  protected HeaderFooterAdapter<DataType> adapter;
  protected LoadState state = LoadState.Idle;

  @Override
  public Context getContext() {
    return context;
  }

  // 0: 刷新, 1: 加载数据, 3: 加载更多
  @Override
  public void showError(int status, String errDes) {
    if (status == 0) {
      state = LoadState.RefreshFailed;
    } else if (status == 1) {
      state = LoadState.LoadDataFailed;
    } else if (status == 3) {
      state = LoadState.LoadMoreFailed;
    }
  }

  @Override
  public void attachContext(Context context) {
    if (context == null) {
      throw new NullPointerException("context must not be null!");
    }
    // Stored before the model is created and attached, because attachModel calls getContext() to
    // start the first load.
    this.context = context;
    model = createModel();
    if (model == null) {
      throw new NullPointerException("mModel must not be null!");
    }
    model.attachModel(this);
  }

  protected void setAdapter(HeaderFooterAdapter<DataType> adapter) {
    this.adapter = adapter;
  }

  @Override
  public void attachView(ListControls view) {
    this.viewRef = new WeakReference<>(view);
    onViewAttached();
  }

  @Override
  public void detachView() {
    if (adapter != null) {
      adapter.setHeaderView(null);
      adapter.setFooterView(null);
    }
    viewRef = null;
  }

  @Override
  public void setState(int status) {
    // The status is ignored: any ModelPresenter.showStatus callback returns the presenter to Idle
    // so that a new load may start.
    state = LoadState.Idle;
  }

  /**
   * After this every field is null, so calling startLoad, canLoadMore or detachContext again throws a
   * NullPointerException.
   */
  @Override
  public void detachContext() {
    if (adapter != null) adapter.release();
    model.destroy();
    viewRef = null;
    state = null;
    context = null;
    model = null;
    adapter = null;
  }

  @DebugLog
  @Override
  public void startLoad(int action) {
    // A request starts only from Idle, a failed state, or Refresh with another refresh; while
    // LoadData or LoadMore is running nothing starts, except a refresh during LoadMore below. An
    // action outside 0, 1 and 3 still sends a request but leaves the state unchanged.
    if (state == LoadState.Idle ||
      state == LoadState.LoadDataFailed ||
      state == LoadState.LoadMoreFailed ||
      state == LoadState.RefreshFailed ||
      (state == LoadState.Refresh && action == 0)) {
      if (action == 0) {
        state = LoadState.Refresh;
      } else if (action == 1) {
        state = LoadState.LoadData;
      } else if (action == 3) {
        state = LoadState.LoadMore;
      }
      model.requestData(action);
    }
    // Example: with state LoadMore and action 0, the block above is skipped, then the state
    // becomes Refresh and a refresh is requested.
    if (state == LoadState.LoadMore && action == 0) {
      state = LoadState.Refresh;
      model.requestData(action);
    }
  }

  @DebugLog
  protected abstract void onViewAttached();

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @DebugLog
  protected ModelPresenter<DataType> createModel() {
    throw new UnsupportedOperationException("createModel() must be overridden!");
  }

  @Override
  public boolean canLoadMore() {
    return model.hasMore();
  }

  @SuppressWarnings("unchecked")
  public <T extends ListControls> T getView() {
    T view = null;
    try {
      // viewRef is null after detachView or detachContext, and the NullPointerException is caught
      // so the result is null.
      view = (T) viewRef.get();
    } catch (NullPointerException e) {
      // ignore
    }
    return view;
  }

  @Override
  public Context getApplicationContext() {
    Context ctx = null;
    try {
      ctx = context.getApplicationContext();
    } catch (NullPointerException e) {
      // ignore
    }
    return ctx;
  }

  @SuppressWarnings("unchecked")
  public <T extends PresenterModel> T getModel() {
    return (T) model;
  }

  public HeaderFooterAdapter<DataType> getAdapter() {
    return adapter;
  }

  public LoadState getState() {
    return state;
  }

}
