/*
 * Facebook profile tracker that passes each change of the current profile, old and new, to the
 * view's onProfileChanged; the new profile can be null.
 */
package com.valredor.market.mvp.view.business.activity;

import com.facebook.Profile;
import com.valredor.market.mvp.interfaces.WallpaperDetailView;

class LoginProfileTracker extends com.facebook.ProfileTracker {

    final LoginPresenter presenter;
    final WallpaperDetailView view;

    /**
     * The base ProfileTracker constructor starts tracking; LoginPresenter.destroy stops it.
     */
    LoginProfileTracker(LoginPresenter presenter, WallpaperDetailView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        view.onProfileChanged(oldProfile, currentProfile);
    }

}
