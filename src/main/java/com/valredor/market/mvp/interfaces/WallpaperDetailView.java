/*
 * Declares view callbacks for a Facebook profile change, a login result and a toast message, with
 * a context from ContextProvider.
 */
package com.valredor.market.mvp.interfaces;

import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.valredor.market.pool.contract.ContextProvider;

public interface WallpaperDetailView extends ContextProvider {

    void onProfileChanged(Profile before, Profile current);

    void onLoginResult(LoginResult result);

    void showToast(String msg);
}
