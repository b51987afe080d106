package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.mvp.interfaces.WallpaperDetailView;

/**
 * Reports cancel and error as toasts and passes a successful result on to the view.
 */
class LoginCallback implements com.facebook.v<com.facebook.login.ai> {

    final LoginPresenter presenter;
    final WallpaperDetailView view;

    LoginCallback(LoginPresenter presenter, WallpaperDetailView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void a() {
        view.showToast("Facebook login cancel");
    }

    @Override
    public void a(com.facebook.login.ai loginResult) {
        view.onLoginResult(loginResult);
    }

    @Override
    public void a(com.facebook.x exception) {
        view.showToast(exception.toString());
    }

}
