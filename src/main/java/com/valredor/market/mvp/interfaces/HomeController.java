package com.valredor.market.mvp.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * Controller of the home screen: account header, upgrade dialog and Facebook log-in.
 */
public interface HomeController {

    /**
     * Gives the controller its context; call before attachView.
     */
    void attachPageView(Context context);

    /**
     * Attaches the page view, checks for an upgrade and shows the signed-in user.
     */
    void attachView(WallpaperDetailPageView view);

    /**
     * The host activity passes its own activity results on here.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Starts the upgrade download chosen from the upgrade dialog.
     */
    void startUpgradeDownload();

    /**
     * Starts the log-in again.
     */
    void logInAgain();

    /**
     * pause and resume follow the host screen's lifecycle.
     */
    void pause();

    void resume();

    /**
     * Undoes attachView.
     */
    void detachView();

    /**
     * Releases the log-in and the context; a new attachPageView is needed afterwards.
     */
    void destroy();
}
