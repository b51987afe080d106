/*
 * Links one data source and its DataLoader to a PresenterView. attachModel stores the view and
 * starts the first load with the view's context, passing itself as the loader's callback. The
 * status, progress and error callbacks it then receives are forwarded to that view. requestData
 * hands later loads to the loader, and destroy cancels the load, then releases and drops both
 * objects.
 */
package com.valredor.market.mvp.list;

public class ModelPresenter<DataType extends ListDataSource> implements ViewCallback, PresenterModel<DataType> {
    protected final String tag = getClass().getSimpleName();
    private DataType model;
    private DataLoader<DataType> loader;
    private PresenterView view;

    public ModelPresenter(DataType model, DataLoader<DataType> loader) {
        super();
        if (model == null) {
            throw new NullPointerException("model must not be null!");
        }
        this.model = model;
        // loader may be null; each loader call below checks for that, except attachModel, which
        // catches the resulting exception.
        this.loader = loader;
    }

    @Override
    public void destroy() {
        // The pending load is cancelled before the source and loader are torn down.
        stopLoad();
        if (model != null) model.onDestroy();
        if (loader != null) loader.release();
        model = null;
        loader = null;
    }

    @Override
    public void showStatus(int status) {
        if (view != null) view.setState(status);
    }

    @Override
    public void showProgress(int status, int errCode) {
        if (view != null) view.showProgress(status, errCode);
    }

    @Override
    public void showError(int status, String errDes) {
        if (view != null) view.showError(status, errDes);
    }

    @Override
    public void attachModel(PresenterView view) {
        if (view == null) {
            throw new NullPointerException("presenter must not be null!");
        }
        this.view = view;
        // Catches a NullPointerException from a null loader or from inside loadData, so attaching
        // then starts no load instead of failing.
        try {
            loader.loadData(this.view.getContext(), model, this);
        } catch (NullPointerException e) {
            // ignore
        }
    }

    public void stopLoad() {
        if (loader != null) loader.cancelLoad();
    }

    @Override
    public void requestData(int requestType) {
        if (loader != null) loader.loadMore(requestType);
    }

    @Override
    public DataType getModel() {
        return model;
    }

    @Override
    public boolean hasMore() {
        // Throws a NullPointerException once destroy() has cleared the model.
        return model.hasMoreToLoad();
    }

}
