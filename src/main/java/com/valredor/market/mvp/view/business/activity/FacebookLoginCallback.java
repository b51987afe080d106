/*
 * Receives the Facebook login result for the detail fragment; only success acts, by creating a
 * tracker that later records the profile and toggles the like.
 */
package com.valredor.market.mvp.view.business.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final WallpaperDetailFragment fragment;

    FacebookLoginCallback(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Kept on the fragment so onDestroy can stop it.
        fragment.profileTracker = new ProfileChangeTracker(this);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {

    }
}
