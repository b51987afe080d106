// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginManager, used because the
// SDK is not available here. A log-in request is answered "cancelled" the way the SDK answers: as an
// activity result under the log-in request code, posted on the main looper to the activity that
// asked, which hands it to its own CallbackManager. logOut() clears the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.reflect.Method;
import java.util.Collection;

public class LoginManager {
    private static volatile LoginManager instance;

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
        ((CallbackManagerImpl) callbackManager).registerLoginCallback(callback);
    }

    /**
     * No log-in screen is started, so the stand-in delivers the "cancelled" result itself, through
     * the activity's own onActivityResult as the system would.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        // The permissions are ignored; the SDK throws FacebookException when a publish permission
        // is passed here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    final Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    throw new FacebookException(e.toString());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
