package com.valredor.market.mvp.view.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valredor.market.CachingHttpClient;
import com.valredor.market.analytics.EventTracker;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.view.base.BaseActivity;
import com.valredor.market.preference.VSPref;
import com.valredor.market.receiver.NotificationInitReceiver;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

/**
 * Launcher screen. Requests the splash config for the next start and shows the first-run guide,
 * the ad splash with its countdown, or the plain splash; each of them ends in the home screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Opens the home screen and closes the splash. The guide counts as seen from then on.
     *
     * @param activity The splash activity, may be null once its fragment is detached
     */
    public static void startHomeActivity(Activity activity) {
        // A second call (start button and a pending timer) must not open home twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cleared only on the way home, so a guide left before its end shows again on the next
        // start.
        VSPref.set(activity, VSPref.FIRST_TIME_TO_SHOW_SPLASH, false);
        activity.startActivity(HomeActivity.newIntent(activity));
        // Finishing keeps Back on the home screen from returning to the splash.
        activity.finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    /**
     * Loads the config in the background and puts the chosen fragment in place, once.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        EventTracker.trackNotificationOpen(this, getIntent());
        // Every use of the app starts here; the reminder counts its days from this time.
        VSPref.set(this, VSPref.LAST_USE_APP_TIME, System.currentTimeMillis());
        NotificationInitReceiver.schedule(this);
        // The loader saves the config and caches a poster, which later starts use.
        CachingHttpClient.getInstance().newNetworkRequest()
                .url("http://api.market.example/api/config/")
                .listener(new SplashConfigLoader(getApplicationContext()))
                .execute();
        // The fragment is chosen from preferences saved by earlier runs; the request above has not
        // answered yet. After recreation the restored fragment is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, createFragment()).commit();
        }
    }

    /**
     * The guide on the first run, the ad splash when the config enables it and its poster is
     * cached, otherwise the splash (with the cached default poster, if any).
     */
    private Fragment createFragment() {
        if (VSPref.getBoolean(this, VSPref.FIRST_TIME_TO_SHOW_SPLASH)) {
            return new GuideFragment();
        }
        // An enabled and cached ad poster wins over the default splash.
        final String adPoster = getCachedPoster("splash_ad_show", "splash_ad_poster");
        if (adPoster != null) {
            return AdsSplashFragment.newInstance(adPoster);
        }
        return SplashFragment.newInstance(
                getCachedPoster("splash_default_show", "splash_default_poster"));
    }

    /**
     * Returns the local file of a poster that the config shows and that has been downloaded,
     * or null.
     *
     * @param showKey   Preference telling whether the poster is shown
     * @param posterKey Preference holding the poster URL, which is also its download key
     */
    private String getCachedPoster(String showKey, String posterKey) {
        final String url = PrefHelper.getString(this, posterKey);
        // The show flag is read from the config, so turning it off hides an already downloaded
        // poster too.
        if (!PrefHelper.getBoolean(this, showKey) || TextUtils.isEmpty(url)) {
            return null;
        }
        // Without a download record for the URL the poster counts as not cached.
        final DownloadRecord record = DatabaseManager.getInstance().loadDownload(url);
        return record != null ? record.getDestination() : null;
    }
}
