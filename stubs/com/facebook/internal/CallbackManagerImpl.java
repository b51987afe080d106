// Stand-in for the Facebook Android SDK 4.x class com.facebook.internal.CallbackManagerImpl, used
// because the SDK is not available here. It holds the log-in callback registered on it, so the
// callback lives exactly as long as its owner keeps the CallbackManager. No Facebook activity is
// ever started, so no activity result belongs to it and onActivityResult always answers false.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    private volatile FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    public FacebookCallback<LoginResult> getLoginCallback() {
        return loginCallback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
