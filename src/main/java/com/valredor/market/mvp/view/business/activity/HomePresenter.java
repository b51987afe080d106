/*
 * Presenter for the home screen that keeps the user header in step with Facebook login and shows
 * an upgrade prompt when due. attachPageView(context) must come first: it stores the context,
 * builds a LoginPresenter with this as its model and registers the login callback. attachView then
 * keeps the page view weakly, runs the upgrade check and shows either the sign-in block or the
 * locally stored icon and name. Login outcomes and profile changes return through onLoginResult
 * and onProfileChanged; destroy tears the login presenter down and drops the context.
 */
package com.valredor.market.mvp.view.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.valredor.market.mvp.interfaces.HomeController;
import com.valredor.market.mvp.interfaces.WallpaperDetailFragmentView;
import com.valredor.market.mvp.interfaces.WallpaperDetailPageView;
import com.valredor.market.mvp.interfaces.WallpaperDetailPresenter;
import com.valredor.market.mvp.interfaces.WallpaperDetailView;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.preference.VSPref;
import com.valredor.market.user.UserSession;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.widget.DownloadProgressDialog;
import com.wallpaper.instawalli.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class HomePresenter
        implements
        WallpaperDetailView,
        WallpaperDetailFragmentView, HomeController {

    private final boolean enabled = false;
    private final String tag = getClass().getSimpleName();

    /**
     * Created in attachContext and nulled in detachContext; it owns the Facebook callback manager
     * and profile tracker.
     */
    private WallpaperDetailPresenter loginPresenter;
    /**
     * Weak, so the page view can be collected; set in attachView and nulled in detachView.
     */
    private WeakReference<WallpaperDetailPageView> viewRef;
    /**
     * Set by attachContext; getContext, getApplicationContext and logIn read it, and logIn casts
     * it to Activity.
     */
    private Context context;

    /**
     * Shows the upgrade dialog only when the flag is set, the installed version is below the
     * required one and enough whole days have passed; a missing view or context ends the check
     * silently through the caught NullPointerException.
     */
    private void checkUpgrade() {

        try {

            final Context context = viewRef.get().getApplicationContext();

            final boolean needUpgrade = PrefHelper.getBoolean(context, "upgrade_show");
            final int versionNeed = PrefHelper.getInt(context, "upgrade_version_code");
            // Goes through the field context, not the local one, so attachContext must already
            // have run.
            final int currentVersion = AppUtils.getVersionCode(getApplicationContext());

            final long lastUpgradeTime = PrefHelper.getLong(
                    context,
                    "LAST_UPGRADE_SHOW_TIME");
            final int upgradeDialogDays = PrefHelper.getInt(
                    context,
                    "upgrade_dialog_day");
            // whole days since the upgrade dialog was last shown
            final int days = (int) ((System.currentTimeMillis() - lastUpgradeTime)
                    / (1000 * 60 * 60 * 24));

            // Example: last shown 3.5 days ago with upgrade_dialog_day 3 gives days 3, so the
            // dialog shows; a stored time of 0 gives a very large count that passes any positive
            // setting.
            if (needUpgrade
                    && (currentVersion < versionNeed)
                    && days >= upgradeDialogDays) {
                // The show time is stamped before the dialog opens, so the next check waits the
                // full interval again.
                VSPref.set(
                        context,
                        "LAST_UPGRADE_SHOW_TIME",
                        System.currentTimeMillis());
                viewRef.get().showUpgradeDialog(context);
            }
        } catch (NullPointerException ignore) {

        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Facebook callback manager finish a login started from the activity; before
        // attachContext or after detachContext the result is dropped.
        try {
            loginPresenter.handleActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException ignore) {

        }
    }

    /**
     * Throws on null before changing any state; each call replaces the login presenter, whose
     * attachModel starts profile tracking, then registers the login callback.
     */
    @Override
    public void attachContext(Context context) {

        if (context == null) {
            throw new NullPointerException();
        }

        this.context = context;
        loginPresenter = new LoginPresenter();
        loginPresenter.attachModel(this);
        startPresenter();
    }

    @Override
    public void onProfileChanged(Profile oldProfile, Profile currentProfile) {
        final WallpaperDetailPageView view = viewRef.get();
        if (currentProfile != null) {
            final UserSession userSession = InstanceRegistry.getInstance(UserSession.class);
            // The dimension is truncated to whole pixels, and the same square size is used for the
            // stored icon URI and the displayed one.
            final int dimen = (int) getContext().getResources().getDimension(R.dimen.layout_64dp);
            // Id, icon and name are persisted through the session before the header is updated.
            userSession.setUserId(context, currentProfile.getId());
            userSession.setUserIcon(context, String.valueOf(currentProfile.getProfilePictureUri(dimen, dimen)));
            userSession.setUserName(context, currentProfile.getName());
            view.showInfo(String.valueOf(currentProfile.getProfilePictureUri(dimen, dimen)), currentProfile.getName());
        }

    }

    /**
     * Success only resets the header with no icon or name; onProfileChanged fills them in when the
     * tracker reports the new profile.
     */
    @Override
    public void onLoginResult(com.facebook.login.LoginResult loginResult) {
        final WallpaperDetailPageView view = viewRef.get();
        if (view != null) {
            view.showInfo(null, null);
        }
    }

    /**
     * Throws on null; the upgrade check and session lookup below need attachContext to have run
     * first.
     */
    @Override
    public void attachView(WallpaperDetailPageView view) {

        if (view == null) {
            throw new NullPointerException();
        }

        viewRef = new WeakReference<>(view);

        checkUpgrade();

        final WallpaperDetailPageView pageView = viewRef.get();

        if (pageView != null) {

            final UserSession userSession = InstanceRegistry.getInstance(UserSession.class);
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // With neither a Facebook token nor a profile, stored user data is cleared and sign-in
            // shown; otherwise the saved icon and name are loaded and shown.
            if ((accessToken == null) && (Profile.getCurrentProfile() == null)) {
                userSession.clearUser(getContext());
                pageView.showSignIn();
            } else {
                userSession.loadUser(getContext());
                pageView.showInfo(userSession.getUserIcon(), userSession.getUserName());
            }
        }
    }

    @Override
    public void showToast(String message) {
        // Reached from LoginCallback on cancel or error, so the context must still be attached.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void detachView() {
        // Drops the whole reference; later view reads in checkUpgrade raise a NullPointerException
        // that it swallows.
        viewRef = null;
    }

    @Override
    public void detachContext() {
        // Stops profile tracking before the presenter is dropped; a second call throws because
        // loginPresenter is then null.
        loginPresenter.destroy();
        loginPresenter = null;
        context = null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startUpgradeDownload() {
        try {
            // A NullPointerException while building or showing the dialog, as after detachContext,
            // is swallowed.
            new DownloadProgressDialog(getContext()).show();
        } catch (NullPointerException ignore) {

        }
    }

    /**
     * Starts Facebook login only when there is no token or the token has expired; the
     * context must be an Activity.
     */
    @Override
    public void logIn() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), Arrays.asList("public_profile"));
        }
    }

    @Override
    public Context getApplicationContext() {
        // Throws NullPointerException once detachContext has cleared the field.
        return context.getApplicationContext();
    }

    public void startPresenter() {
        // Needs loginPresenter with a model attached; each call makes a new callback manager in
        // LoginPresenter.
        loginPresenter.registerLoginCallback();
    }

    /**
     * Gives the presenter its context (the home activity); must run before attachView, whose
     * upgrade check and session lookup read it.
     */
    @Override
    public void attachPageView(Context context) {
        attachContext(context);
    }

    /**
     * Stops the login presenter and drops the context.
     */
    @Override
    public void destroy() {
        detachContext();
    }

    /**
     * The profile tracker keeps running while the screen is paused, so the header still follows
     * a sign-in made on another screen; nothing is held that needs pausing.
     */
    @Override
    public void pause() {
    }

    /**
     * Nothing to restart: the tracker was never stopped and the header is kept current by it.
     */
    @Override
    public void resume() {
    }

    /**
     * Starts the Facebook log-in again, as after a change of account.
     */
    @Override
    public void logInAgain() {
        logIn();
    }
}
