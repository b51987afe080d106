// Stand-in for the Facebook Android SDK 4.x class com.facebook.appevents.AppEventsLogger, used
// because the SDK is not available here. No app events are sent, so activating and deactivating
// the app have no effect.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Would log the app's activation; the stand-in sends nothing.
     */
    public static void activateApp(Application application) {
        if (application == null)
            throw new NullPointerException("application");
    }

    /**
     * Would log the app's deactivation; the stand-in sends nothing.
     */
    public static void deactivateApp(Context context) {
        if (context == null)
            throw new NullPointerException("context");
    }
}
