/*
 * Robolectric tests for the About screen's rows and for the upgrade dialog, run against the
 * gallery API server that AppHost provides. Most tests write the upgrade settings straight into
 * the default SharedPreferences through storeConfig, so HomeActivity and the About update row read
 * them without a server round trip; the server-config test instead waits for App's own fetch to
 * fill them. Every download path ends in assertInstalled, which polls for the package-archive VIEW
 * intent and checks that file against the download record and the server's bytes. failingUpdate
 * drives a download that is bound to fail and hands its two dialogs to the retry and cancel tests.
 */
package com.valredor.market;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valredor.market.database.DatabaseManager;
import com.valredor.market.mvp.view.business.activity.AboutActivity;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.valredor.market.mvp.view.business.activity.ProtocolActivity;
import com.wallpaper.instawalli.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUpgradeTest {
    private GalleryApiServer server;
    private App app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The server and mounted storage must exist before any screen starts, because App and the
        // upgrade code read from both.
        server = AppHost.server();
        AppHost.mountStorage();
        app = (App) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next started activity in
     * order and null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Reads the standard message view of an AlertDialog or ProgressDialog; a dialog without
     * android.R.id.message would throw a NullPointerException here.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the installer intent of the stored copy of the server's APK. */
    private void assertInstalled() throws Exception {
        // The one-element array lets the lambda keep the intent it polled. Started intents of any
        // other type are taken off the queue and skipped until the installer intent shows up.
        final Intent[] i = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (i[0] = nextStarted()) != null
                && "application/vnd.android.package-archive".equals(i[0].getType())));
        assertEquals(Intent.ACTION_VIEW, i[0].getAction());
        final File apk = new File(i[0].getData().getPath());
        // The installed file must be the destination that the download table holds for the app's
        // own package name.
        assertEquals(DatabaseManager.getInstance().loadDownload(app.getPackageName()).getDestination(), apk.getPath());
        // The stored copy must match the server's file byte for byte, fetched again here over
        // HTTP.
        assertArrayEquals(new URL(server.getBaseUrl() + "/apk/wallpapers-2.0.apk").openStream().readAllBytes(),
                Files.readAllBytes(apk.toPath()));
    }

    /**
     * Sets upgrade_show to true and stores the target version code, the interval in days, the
     * last-shown time in milliseconds and the APK URL (base + "/apk/" + apk). commit() writes
     * synchronously, so the activity started next sees the values.
     */
    private void storeConfig(int versionCode, int days, long lastShown, String apk) {
        prefs.edit().putBoolean("upgrade_show", true).putInt("upgrade_version_code", versionCode)
                .putInt("upgrade_dialog_day", days).putLong("LAST_UPGRADE_SHOW_TIME", lastShown)
                .putString("upgrade_download_url", server.getBaseUrl() + "/apk/" + apk).commit();
    }

    @Test
    public void aboutRowsStartTheirIntents() throws Exception {
        // Clicks layout2 (store page), layout3 (profile) and layout4 (protocol screen), and checks
        // one recorded intent after each click.
        final Activity about = AppHost.start(AboutActivity.newIntent(app));
        about.findViewById(R.id.layout2).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        about.findViewById(R.id.layout3).performClick();
        // Only the account ending is compared, so the test does not depend on which profile URL
        // form was started.
        assertTrue(nextStarted().getDataString().endsWith("/samplegallery"));
        about.findViewById(R.id.layout4).performClick();
        assertEquals(ProtocolActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void upgradeDialogFromServerConfigDownloadsAndInstalls() throws Exception {
        AppHost.launchApp();
        // Version code 2 in the preferences shows that App's server config fetch has finished and
        // been stored.
        assertTrue(AppHost.waitFor(() -> prefs.getInt("upgrade_version_code", 0) == 2));
        AppHost.start(HomeActivity.newIntent(app));
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.getConfig().get("upgrade_content"), message(dialog));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted on the main looper so that the download's ProgressDialog is shown
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertInstalled();
    }

    @Test
    public void upgradeDialogIntervalRule() throws Exception {
        // Traced cases: version 2 with a 1-day interval, last shown 12 h ago, gives no dialog;
        // version 1 with no interval gives none; version 2 with a 1-day interval, last shown 36 h
        // ago, shows the dialog.
        final long now = System.currentTimeMillis();
        final long halfDay = 12L * 60 * 60 * 1000;
        storeConfig(2, 1, now - halfDay, "");
        AppHost.start(HomeActivity.newIntent(app));
        assertNull(ShadowDialog.getLatestDialog());
        storeConfig(1, 0, 0, "");
        AppHost.start(HomeActivity.newIntent(app));
        assertNull(ShadowDialog.getLatestDialog());
        storeConfig(2, 1, now - 3 * halfDay, "");
        AppHost.start(HomeActivity.newIntent(app));
        // no stored text: the bundled one
        assertEquals(app.getString(R.string.upgrade_content), message(ShadowDialog.getLatestDialog()));
        // Clears the latest-dialog record, so the next null check looks only at the home started
        // after it.
        ShadowDialog.reset();
        // The preferences are not rewritten, and this second start within the same run shows no
        // dialog.
        AppHost.start(HomeActivity.newIntent(app));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Starts the update from the About row with an APK address the server doesn't have. */
    private Dialog[] failingUpdate(Activity about) throws Exception {
        // Version 2 with interval 0, pointing at "missing.apk".
        storeConfig(2, 0, 0, "missing.apk");
        about.findViewById(R.id.layout5).performClick();
        // The progress dialog opened by the click is kept, so the wait below can tell the next
        // dialog apart from it.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The wait ends once any other dialog has become the latest one; the next line checks that
        // it carries the download_fail text.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != progress));
        assertEquals(app.getString(R.string.download_fail), message(ShadowDialog.getLatestDialog()));
        // Index 0 holds the progress dialog and index 1 the failure dialog.
        return new Dialog[]{progress, ShadowDialog.getLatestDialog()};
    }

    @Test
    public void updateFailureOffersRetryThenDownloadedApkInstallsDirectly() throws Exception {
        final Activity about = AppHost.start(AboutActivity.newIntent(app));
        final Dialog[] dialogs = failingUpdate(about);
        // The URL is changed to the real APK before retry is pressed, so the retried download
        // reads the new address.
        storeConfig(2, 0, 0, "wallpapers-2.0.apk");
        ((ProgressDialog) dialogs[1]).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertInstalled();
        // After the retry succeeds, the first progress dialog must be closed as well.
        assertFalse(dialogs[0].isShowing());
        ShadowDialog.reset();
        // With the APK already stored, a second click on the update row shows no dialog and goes
        // straight to the installer intent.
        about.findViewById(R.id.layout5).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertInstalled();
    }

    @Test
    public void cancellingFailedUpdateClosesBothDialogs() throws Exception {
        final Dialog[] dialogs = failingUpdate(AppHost.start(AboutActivity.newIntent(app)));
        // Cancelling the failure dialog and then idling the main looper must also dismiss the
        // progress dialog behind it.
        dialogs[1].cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogs[0].isShowing() || dialogs[1].isShowing());
    }
}
