// Stand-in for the Facebook Android SDK 4.x class com.facebook.internal.CallbackManagerImpl, used
// because the SDK is not available here. It holds the log-in callback registered on it, so the
// callback lives exactly as long as its owner keeps the CallbackManager. An activity result under
// the log-in request code is the stand-in's "cancelled" answer and goes to that callback.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    /** The request code under which the stand-in's LoginManager answers a log-in. */
    public static final int LOGIN_REQUEST_CODE = 0xFB00;

    private volatile FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE)
            return false;
        final FacebookCallback<LoginResult> callback = loginCallback;
        if (callback != null)
            callback.onCancel();
        return true;
    }
}
