/*
 * Sets up process-wide services once when the Android application starts. onCreate calls
 * initGlobals, which records the static instance and starts the download and database managers. It
 * then sets up storage, the HTTP client context and ads. Finally it fills GlobalData with the
 * install channel and the screen metrics.
 */
package com.valredor.market;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.data.GlobalData;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.pool.InstanceRegistry;

import hugo.weaving.DebugLog;

/**
 * Application singleton
 */
public class App extends Application {
    private static App instance;
    private final boolean debugMode = false;
    private final String className = getClass().getSimpleName();

    public App() {
    }

    /**
     * Returns the application instance.
     */
    public static App getInstance() {
        return instance;
    }

    @DebugLog
    private void initGlobals() {
        // The instance is set before the other calls, so getInstance returns this object from then
        // on; before onCreate it returns null.
        instance = this;
        final Context appContext = getApplicationContext();

        DownloadManager.getInstance().init();
        DatabaseManager.getInstance().startWorker();
        // Initialises the Facebook SDK with the application context.
        FacebookSdk.sdkInitialize(getApplicationContext());

        final AppStorage storage = InstanceRegistry.getInstance(AppStorage.class);
        storage.init(appContext);

        // This must run before the first CachingHttpClient.getInstance call, because that
        // constructor throws when the static context is still null.
        CachingHttpClient.setAppContext(appContext);
        // The context is set before refresh so the ad manager has it when it loads.
        AdManager.setContext(this);
        InstanceRegistry.getInstance(AdManager.class).refresh();

        final GlobalData globalData = InstanceRegistry.getInstance(GlobalData.class);
        try {
            // A missing meta-data bundle throws and is caught here, and a missing key makes
            // getString return null, so startup goes on without a channel.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            globalData.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The width and height are stored in raw pixels, and density is the display's scale
        // factor.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        globalData.widthPixels = width;
        globalData.heightPixels = height;
        globalData.density = metrics.density;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initGlobals();
    }

}
