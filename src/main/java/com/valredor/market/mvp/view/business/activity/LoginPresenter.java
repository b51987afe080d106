package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;

import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.mvp.interfaces.WallpaperDetailPresenter;
import com.valredor.market.mvp.interfaces.WallpaperDetailView;
import com.valredor.market.widget.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so the presenter does not keep a destroyed screen alive.
 */
public class LoginPresenter implements WallpaperDetailPresenter {

    private WeakReference<WallpaperDetailView> viewRef;
    private com.facebook.ProfileTracker profileTracker;
    private com.facebook.CallbackManager callbackManager;

    /**
     * Stops the profile tracker, posts the same database message as attachModel, then drops the
     * view; attachModel must run again before refresh or registerLoginCallback.
     */
    @Override
    public void destroy() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        DatabaseManager.getInstance().post(new DbMessage(
                DbMessage.DOWNLOAD_RECORD,
                DbMessage.REPORT_ERRS,
                null));
        viewRef = null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws if registerLoginCallback() has not yet created callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attachModel(WallpaperDetailView view) {
        // The view is required; a null fails here rather than later in a callback.
        if (view == null) {
            throw new NullPointerException();
        }
        viewRef = new WeakReference<>(view);
        DatabaseManager.getInstance().post(new DbMessage(
                DbMessage.DOWNLOAD_RECORD,
                DbMessage.REPORT_ERRS,
                null));
        // The tracker keeps a strong reference to the view, unlike viewRef.
        profileTracker = new LoginProfileTracker(this, view);
    }

    @Override
    public void refresh() {
        // A cleared or missing view makes this a silent no-op.
        try {
            final LoadingDialog loadingDialog = new LoadingDialog(viewRef.get().getContext());
            loadingDialog.show();
        } catch (NullPointerException ignore) {

        }
    }

    /**
     * Must follow attachModel: viewRef is read without a null check, and the callback keeps the
     * view strongly.
     */
    @Override
    public void registerLoginCallback() {
        callbackManager = com.facebook.CallbackManager.Factory.create();
        final WallpaperDetailView view = viewRef.get();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this, view));
    }

}
