// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookSdk, used because the SDK is
// not available here. It only records the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Records the application context of the given context.
     */
    public static synchronized void sdkInitialize(Context context) {
        if (context == null)
            throw new NullPointerException("context");
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }

    /**
     * The context recorded by sdkInitialize, or null before it ran.
     */
    public static Context getApplicationContext() {
        // Null before sdkInitialize; the SDK throws FacebookSdkNotInitializedException instead.
        return applicationContext;
    }
}
