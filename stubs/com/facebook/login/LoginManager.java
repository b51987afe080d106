// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginManager, used because the
// SDK is not available here. A log-in request is answered "cancelled": the most recently registered
// callback gets onCancel() on the main looper. logOut() clears the current token and profile.
// The callback stays with its CallbackManager; the manager is only weakly referenced here.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class LoginManager {
    private static volatile LoginManager instance;

    /**
     * The manager of the last registerCallback call; its callback gets the answer to the next
     * log-in.
     */
    private volatile WeakReference<CallbackManagerImpl> lastCallbackManager;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null)
                    instance = new LoginManager();
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl))
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
        manager.registerLoginCallback(callback);
        lastCallbackManager = new WeakReference<>(manager);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        answerCancelled();
    }

    public void logInWithReadPermissions(android.support.v4.app.Fragment fragment, Collection<String> permissions) {
        answerCancelled();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * The real flow returns through an activity result, later; the stand-in posts the cancel.
     */
    private void answerCancelled() {
        WeakReference<CallbackManagerImpl> ref = lastCallbackManager;
        CallbackManagerImpl manager = ref != null ? ref.get() : null;
        final FacebookCallback<LoginResult> target = manager != null ? manager.getLoginCallback() : null;
        if (target == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel();
            }
        });
    }
}
