/*
 * Robolectric tests of the start screens: the first start shows the guide pager, and later starts
 * show either the plain splash or the ad splash. On each start, the config request stores values
 * through PrefHelper and records poster downloads in DatabaseManager. A later launch passes a
 * downloaded poster's path to the fragment as TAG_IMAGE_PATH. The tests wait for that data, then
 * relaunch with a client that cannot reach the server, so the stored values alone decide what is
 * shown. idle and frames advance the main looper's clock in controlled steps, so auto-advance and
 * countdown timers can be observed at exact points.
 */
package com.valredor.market;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.market.database.DatabaseManager;
import com.valredor.market.mvp.view.business.activity.AdsSplashFragment;
import com.valredor.market.mvp.view.business.activity.GuideFragment;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.valredor.market.mvp.view.business.activity.ProtocolActivity;
import com.valredor.market.mvp.view.business.activity.SplashFragment;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private GalleryApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.mountStorage();
        app = RuntimeEnvironment.getApplication();
    }

    private Fragment shown(Activity splash) {
        // The fragment the splash activity placed in its container decides which start screen is
        // checked.
        return ((FragmentActivity) splash).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that has come due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for the config answer to be stored and the poster it names to be downloaded. */
    private String awaitPoster(String key) throws Exception {
        // Both the stored URL and a download record for that URL must exist, because the URL key
        // can be written before the download finishes.
        assertTrue(AppHost.waitFor(() -> PrefHelper.getString(app, key) != null
                && DatabaseManager.getInstance().loadDownload(PrefHelper.getString(app, key)) != null));
        // The download's destination is the file path a later launch must hand to the fragment.
        return DatabaseManager.getInstance().loadDownload(PrefHelper.getString(app, key)).getDestination();
    }

    /**
     * Starts the app with a client of its own pointed at a port nothing listens on, so this
     * start's config answer cannot rewrite the stored poster URLs while the fragment is chosen.
     */
    private static Activity launchOffline() throws Exception {
        final CachingHttpClient shared = CachingHttpClient.getInstance();
        final String base = System.getProperty("api.base");
        // Clearing the singleton makes the next getInstance build a new client, which reads the
        // dead address set on the next line.
        CachingHttpClient.instance = null;
        System.setProperty("api.base", "http://127.0.0.1:1");
        try {
            // The client is built inside the try while api.base points at port 1, so the launched
            // app holds a client whose connections are refused.
            CachingHttpClient.getInstance();
            return AppHost.launchApp();
        } finally {
            // Putting back the shared client and the old base means later steps in the same test
            // reach the real server again.
            CachingHttpClient.instance = shared;
            System.setProperty("api.base", base);
        }
    }

    @Test
    public void firstStartShowsGuideWhoseStartButtonGoesHome() throws Exception {
        final Activity splash = AppHost.launchApp();
        assertTrue(shown(splash) instanceof GuideFragment);
        // After 2100 ms the guide pager has advanced one page on its own.
        idle(2100);
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.viewPager)).getCurrentItem());

        // spText opens the protocol screen as a separate activity, and the splash stays open for
        // the start button.
        splash.findViewById(R.id.spText).performClick();
        final Activity protocol = AppHost.next(splash);
        assertTrue(protocol instanceof ProtocolActivity);
        assertEquals(app.getString(R.string.protocol_text),
                ((TextView) protocol.findViewById(R.id.protocolText)).getText().toString());

        splash.findViewById(R.id.startButton).performClick();
        assertTrue(AppHost.next(splash) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        // Leaving through the start button clears the first-time flag, so later starts skip the
        // guide.
        assertFalse(VSPref.getBoolean(app, VSPref.FIRST_TIME_TO_SHOW_SPLASH));
    }

    /** Idles in frame steps, scrolling the pager as the screen's draw passes do. */
    private static void frames(ViewPager pager, long ms) {
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            // computeScroll is what a draw pass calls to move the scroller forward; without it a
            // smooth page change would never settle.
            pager.computeScroll();
        }
    }

    @Test
    public void guidePausesWhileDraggedAndStopsAtLastPage() throws Exception {
        final Activity splash = AppHost.launchApp();
        final ViewPager pager = splash.findViewById(R.id.viewPager);
        final long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A 60 px move after the down event leaves a drag in progress, with no release yet.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 160, 100, 0));
        frames(pager, 3000);
        // Three seconds of held drag bring no page change, so auto-advance is paused while the
        // pager is touched.
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 100, 0));
        frames(pager, 1500);
        assertEquals(0, pager.getCurrentItem());
        frames(pager, 1000);
        // The advance comes between 1.5 and 2.5 s after release, so the timer restarts on release
        // rather than continuing from before the drag.
        assertEquals(1, pager.getCurrentItem());
        frames(pager, 2700);
        assertEquals(2, pager.getCurrentItem());
        frames(pager, 4000);
        // Four more seconds leave the pager on the last page: it neither wraps to page 0 nor
        // starts another screen.
        assertEquals(2, pager.getCurrentItem());
        assertNull(AppHost.next(splash));
    }

    @Test
    public void laterStartStoresConfigAndShowsDownloadedPosterNextTime() throws Exception {
        VSPref.set(app, VSPref.FIRST_TIME_TO_SHOW_SPLASH, false);
        final Activity splash = AppHost.launchApp();
        // The first later start has no downloaded poster yet, so the fragment gets no image path.
        assertNull(((SplashFragment) shown(splash)).getArguments().getString("TAG_IMAGE_PATH"));
        final String poster = awaitPoster("splash_default_poster");
        assertEquals(7, PrefHelper.getInt(app, "notification_day"));
        assertTrue(PrefHelper.getBoolean(app, "upgrade_show"));
        // The config answer is stored field by field, and feedback_url must match exactly what the
        // server offers.
        assertEquals(server.getConfig().get("feedback_url"), PrefHelper.getString(app, "feedback_url"));
        idle(2100);
        assertTrue(AppHost.next(splash) instanceof HomeActivity);

        // A second launch, which cannot reach the server, must use the poster downloaded during
        // the first one.
        final Activity again = launchOffline();
        assertEquals(poster, shown(again).getArguments().getString("TAG_IMAGE_PATH"));
        // A BitmapDrawable shows that the poster file was actually decoded into the background
        // image.
        assertTrue(((ImageView) again.findViewById(R.id.background_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void adSplashCountsDownThenGoesHome() throws Exception {
        VSPref.set(app, VSPref.FIRST_TIME_TO_SHOW_SPLASH, false);
        final Object adShow = server.getConfig().get("splash_ad_show");
        server.putConfig("splash_ad_show", true);
        try {
            // This first launch only stores the ad config and downloads its poster; the offline
            // launch after it is the one checked.
            AppHost.launchApp();
            final String poster = awaitPoster("splash_ad_poster");
            final Activity splash = launchOffline();
            assertEquals(poster, ((AdsSplashFragment) shown(splash)).getArguments().getString("TAG_IMAGE_PATH"));
            final TextView countDown = splash.findViewById(R.id.countDownView);
            final StringBuilder seen = new StringBuilder();
            // Text is read at 0, 1 and 2 seconds, with one second idled after each read, so the
            // countdown should show 2, 1 and then 0.
            for (int i = 0; i < 3; i++, idle(1000)) seen.append(countDown.getText());
            assertEquals("210", seen.toString());
            assertTrue(AppHost.next(splash) instanceof HomeActivity);
        } finally {
            server.putConfig("splash_ad_show", adShow);
        }
    }

    @Test
    public void failedConfigRequestLeavesDefaults() throws Exception {
        VSPref.set(app, VSPref.FIRST_TIME_TO_SHOW_SPLASH, false);
        server.clearRecords();
        final Activity splash = launchOffline();
        // Two seconds of real time pass here too, far more than a refused connection takes.
        final Activity[] home = new Activity[1];
        // Polling picks up the next activity as soon as it starts; the one-slot array keeps it for
        // the checks below.
        assertTrue(AppHost.waitFor(() -> (home[0] = AppHost.next(splash)) != null));
        assertTrue(home[0] instanceof HomeActivity);
        assertFalse(server.getRequests().contains("GET /api/config/"));
        assertNull(PrefHelper.getString(app, "splash_default_poster"));
        // With no config answer stored, the upgrade version code reads as 0 and the poster key
        // stays unset.
        assertEquals(0, PrefHelper.getInt(app, "upgrade_version_code"));
        // A normal launch afterwards still gets no image path, because no poster was stored before
        // this start chose its fragment.
        assertNull(shown(AppHost.launchApp()).getArguments().getString("TAG_IMAGE_PATH"));
    }
}
