/*
 * Robolectric tests of two notifications. The reminder, id 101, is scheduled by a boot-completed
 * broadcast as an elapsed-realtime wakeup alarm, timed from the stored last-use time plus the
 * notification_day setting. The upgrade notification, id 102, is posted after a connectivity
 * broadcast only when the process is listed as cached, the throttle set by
 * upgrade_notification_day allows it, and the server's config offers a version code newer than the
 * installed one. The helpers fake the background state, wait for the receiver's asynchronous work
 * to finish, and check the notification's title, text and tap intent.
 */
package com.valredor.market;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.valredor.market.mvp.view.business.activity.SplashActivity;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * One day in milliseconds, used for last-use offsets and alarm times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private GalleryApiServer server;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
        // The shadow is captured once; getNotification(id) on it returns whatever is currently
        // posted under that id.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The notification shows the app name and the text, and a tap opens the splash. */
    private void assertShows(Notification n, int textRes) {
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals(app.getString(textRes), shadowOf(n).getContentText().toString());
        // contentIntent is a PendingIntent; its saved intent shows which screen a tap opens and
        // with which extra.
        final Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification_home_value", tap.getStringExtra("message_key"));
    }

    /** The app's process as a device lists it once the user has left the app. */
    private void inBackground() {
        final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        // A cached importance is what marks the process as not in the foreground, and the process
        // list holds only this app.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** Broadcasts a network change; waits until the receiver has finished its pending result. */
    private void networkChanged() throws Exception {
        final Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        app.sendBroadcast(change);
        // Running the main looper delivers the broadcast, so the receiver can be looked up with
        // work already started.
        ShadowLooper.idleMainLooper();
        final BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(change).get(0);
        // The receiver finishes through its pending result, so polling that result's future waits
        // until the asynchronous work, including any server request, has ended.
        assertTrue(AppHost.waitFor(() ->
                shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone()));
    }

    @Test
    public void reminderAlarmAfterLastUseThenNotification101() throws Exception {
        AppHost.mountStorage();
        final long before = System.currentTimeMillis();
        AppHost.launchApp();
        final long lastUse = VSPref.getLong(app, VSPref.LAST_USE_APP_TIME);
        // Launching the app must record the last-use time between the two clock readings taken
        // around it.
        assertTrue(lastUse >= before && lastUse <= System.currentTimeMillis());
        // Once the start's config answer is stored, a config giving three days.
        assertTrue(AppHost.waitFor(() -> PrefHelper.getInt(app, "notification_day") == 7));
        // Writing 3 only after the stored value reads 7 keeps the start's config answer from
        // overwriting the override.
        PrefHelper.putInt(app, "notification_day", 3);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The remaining time is lastUse + 3 days - now; if now is one day after lastUse, 2 days
        // are left. The trigger is then elapsedRealtime + 2 days, with a one-minute tolerance.
        final long left = lastUse + 3 * DAY - System.currentTimeMillis();
        assertEquals(SystemClock.elapsedRealtime() + left, alarm.getTriggerAtMs(), 60_000);

        // Sending the alarm's PendingIntent directly does what the alarm would do when it fired.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        final Notification reminder = notifications.getNotification(101);
        assertShows(reminder, R.string.notification_content);
        // The reminder also carries a big picture, so it uses the big-picture style.
        assertNotNull(shadowOf(reminder).getBigPicture());
    }

    @Test
    public void reminderDueAlreadyFiresAtOnce() throws Exception {
        // A last use 8 days back is already past the period, so the remaining time is negative.
        VSPref.set(app, VSPref.LAST_USE_APP_TIME, System.currentTimeMillis() - 8 * DAY);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // In that case the alarm is set exactly 10 ms ahead rather than in the past, so no
        // tolerance is allowed here.
        assertEquals(SystemClock.elapsedRealtime() + 10, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void upgradeNotification102InBackgroundOncePerConfiguredDays() throws Exception {
        PrefHelper.putInt(app, "upgrade_notification_day", 1);
        inBackground();
        networkChanged();
        final Notification upgrade = notifications.getNotification(102);
        assertShows(upgrade, R.string.notification_upgrade);
        // Posting the notification records the show time, and the throttle is measured from that
        // time.
        assertEquals(System.currentTimeMillis(), VSPref.getLong(app, VSPref.LAST_NOTIFICATION_SHOW_TIME), 60_000);

        // The same day the throttle says no, without asking the server.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        server.clearRecords();
        networkChanged();
        assertNull(notifications.getNotification(102));
        // The throttle check comes before the config request, so no config call is logged.
        assertFalse(server.getRequests().contains("GET /api/config/"));
    }

    @Test
    public void upgradeNotPostedInForegroundOrWithoutNewerVersion() throws Exception {
        server.clearRecords();
        networkChanged();
        assertNull(notifications.getNotification(102));
        // Without the cached-process listing, the receiver stops before asking the server for
        // config.
        assertFalse(server.getRequests().contains("GET /api/config/"));

        inBackground();
        final Object offered = server.getConfig().get("upgrade_version_code");
        // Offering the installed version code means no newer version exists; the old value is
        // restored in finally so the change does not outlive this test.
        server.putConfig("upgrade_version_code", AppUtils.getVersionCode(app));
        try {
            server.clearRecords();
            networkChanged();
            // Here the config request is made, so the version comparison, not the foreground or
            // throttle check, is what stops the post.
            assertTrue(server.getRequests().contains("GET /api/config/"));
            assertNull(notifications.getNotification(102));
        } finally {
            server.putConfig("upgrade_version_code", offered);
        }
    }
}
