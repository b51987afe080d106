/*
 * Facebook login callback that forwards each outcome to the view: success goes to onLoginResult,
 * while cancel and error become toasts, the error toast showing the exception's string form.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.mvp.interfaces.WallpaperDetailView;

class LoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    final LoginPresenter presenter;
    /**
     * Held strongly for as long as the callback stays registered.
     */
    final WallpaperDetailView view;

    LoginCallback(LoginPresenter presenter, WallpaperDetailView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.showToast("Facebook login cancel");
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        view.onLoginResult(loginResult);
    }

    @Override
    public void onError(com.facebook.FacebookException exception) {
        view.showToast(exception.toString());
    }

}
