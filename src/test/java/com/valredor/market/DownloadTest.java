/*
 * Tests downloading a wallpaper from the detail screen. A tap on the download button shows a
 * progress dialog, writes the file under the pictures directory and leaves the DownloadRecord as
 * the button's tag; a second tap sets it as wallpaper. A JDK HttpServer on the loopback address is
 * started lazily and kept in a static field. It serves redirects, status-only answers, a
 * Range-ignoring body, and a /file body that stalls halfway until the test releases it. The static
 * BODY, the ranges log and the two latches are shared between that server's handler threads and
 * the test thread. Detail screens come from DetailTest's helpers and from detail intents built
 * over a single item.
 */
package com.valredor.market;

import android.app.*;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.*;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.download.model.*;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.view.business.activity.WallpaperDetailActivity;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;

import static com.valredor.market.DetailTest.*;
import static launcher.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 1 << 16 = 65536 bytes, filled once from a Random seeded with 7 when the server first starts,
     * so every file the tests compare has the same known content.
     */
    static final byte[] BODY = new byte[1 << 16];
    /**
     * Range headers seen by /file, written by server threads while the test reads them, hence a
     * CopyOnWriteArrayList.
     */
    static final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * half is released once a plain /file answer has sent its first half, and go lets that answer
     * finish. Both are one-shot: once go is counted down, later plain requests no longer wait.
     */
    static final CountDownLatch half = new CountDownLatch(1), go = new CountDownLatch(1);
    static HttpServer http;

    /** Robolectric's own WallpaperManager shadow names an SDK 36 class android-all 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The bytes most recently passed to WallpaperManager.setStream, compared with the
         * downloaded file.
         */
        static byte[] system;

        @Implementation
        protected void setStream(InputStream in) throws IOException {
            system = in.readAllBytes();
        }
    }

    /** What the stand-in lacks: redirects, 5xx, a body whose download waits halfway for "go". */
    static synchronized String http() throws IOException {
        if (http == null) {
            // Port 0 lets the system pick a free port, and the chosen port is read back when the
            // base URL is built.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool keeps a /file answer parked on go from blocking other requests.
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath(), range = ex.getRequestHeaders().getFirst("Range");
                // Only the digits of an open-ended Range are used: "bytes=32768-" gives from =
                // 32768. Requests without Range start at 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                if (path.startsWith("/status/")) {
                    // "/status/" is 8 characters, so /status/503 answers 503 with no body (length
                    // -1).
                    ex.sendResponseHeaders(Integer.parseInt(path.substring(8)), -1);
                } else if (path.equals("/whole")) { // ignores Range
                    ex.sendResponseHeaders(200, BODY.length);
                    ex.getResponseBody().write(BODY);
                } else if (!path.equals("/file")) {
                    // Any other path redirects. /loop points back to itself, and every other path
                    // points to the app server's image. /moved answers 301 and the rest 302.
                    ex.getResponseHeaders().set("Location", path.equals("/loop") ? "/loop" : image());
                    ex.sendResponseHeaders(path.equals("/moved") ? 301 : 302, -1);
                } else {
                    if (range != null) ranges.add(range);
                    // A ranged request gets 206 with the remaining length. For from = 32768 that
                    // is 65536 - 32768 = 32768 bytes.
                    ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
                    // Only a plain request whose URL has no "width" stalls. Its first write also
                    // sets from to 32768, so the final write sends just the second half.
                    if (range == null && !ex.getRequestURI().toString().contains("width")) {
                        ex.getResponseBody().write(BODY, 0, from = BODY.length / 2);
                        ex.getResponseBody().flush();
                        half.countDown();
                        while (go.getCount() > 0) LockSupport.parkNanos(1000000);
                    }
                    ex.getResponseBody().write(BODY, from, BODY.length - from);
                }
                ex.close();
            });
            http.start();
            new Random(7).nextBytes(BODY);
        }
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    static String image() throws IOException {
        // The target of the redirects, a PNG the app server already serves.
        return server().getBaseUrl() + "/img/wp-101.png";
    }

    static View tapDownload(Activity detail) throws Exception {
        View button = page(detail).findViewById(R.id.download_btn);
        // The button is polled until it becomes clickable, and is tapped only then.
        assertTrue(waitFor(button::isClickable));
        button.performClick();
        return button;
    }

    static VSCommonItem item(String id, String url) {
        VSCommonItem item = new VSCommonItem();
        item.id = id;
        // Both picture fields point at the same URL, so whichever one the download uses fetches
        // it.
        item.picture = item.largePicture = url;
        return item;
    }

    /** Taps download on a detail screen opened over one item, as the favourites list does. */
    static View download(String id, String url) throws Exception {
        mountStorage();
        // A detail screen over a one-item list at index 0, started directly rather than from the
        // home grid.
        return tapDownload(start(WallpaperDetailActivity.newIntent(app(), new WallpaperDetailMVP.Arguments<>(
                Collections.singletonList(item(id, url)), 0, null))));
    }

    static byte[] read(String fileOrUrl) throws IOException {
        // Anything not beginning with "http" is read as a local file path, and anything else is
        // fetched as a URL.
        if (!fileOrUrl.startsWith("http")) return Files.readAllBytes(new File(fileOrUrl).toPath());
        try (InputStream in = new URL(fileOrUrl).openStream()) {
            return in.readAllBytes();
        }
    }

    static List<ErrorRecord> errors() {
        // DAO 21 is read in full as ErrorRecord rows.
        return DatabaseManager.getInstance().getDao(21).loadAll();
    }

    static String pics() {
        return InstanceRegistry.getInstance(AppStorage.class).getPicsDir();
    }

    static void assertToast(int text) {
        assertEquals(app().getString(text), ShadowToast.getTextOfLatestToast());
    }

    static DownloadRecord row(String id) {
        // Tests use a null result to mean no download row was stored for that id.
        return DatabaseManager.getInstance().loadDownload(id);
    }

    @Test
    public void downloadWritesServerBytesThenToastAndRatingDialog() throws Exception {
        // With rating_show set, each finished download shows a rating dialog after its success
        // toast.
        PrefHelper.putBoolean(app(), "rating_show", true);
        Activity detail = openDetail(1);
        for (int i = 0; i < 2; i++) {
            // Items 1 and 2 are downloaded in turn. The first gets the first-download toast and
            // the second the plain one.
            show(detail, i + 1);
            View button = tapDownload(detail);
            assertTrue(getLatestDialog().isShowing());
            assertTrue(waitFor(() -> button.getTag() != null));
            DownloadRecord record = (DownloadRecord) button.getTag();
            assertTrue(record.getDestination().startsWith(pics()));
            // The saved file must match byte for byte what the record's URL serves now.
            assertArrayEquals(read(record.getUrl()), read(record.getDestination()));
            assertToast(i == 0 ? R.string.first_download_success : R.string.download_success);
            Dialog rating = getLatestDialog();
            // The first rating dialog is answered with the positive button and the second with the
            // negative one. Only the first starts an activity: the market page for this package,
            // after which nothing else was started.
            rating.findViewById(i == 0 ? android.R.id.button1 : android.R.id.button2).performClick();
            assertFalse(rating.isShowing());
        }
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(detail).getNextStartedActivity().getDataString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void downloadedPictureIsSetAsSystemWallpaper() throws Exception {
        // The first tap downloads. Once the record is in the tag, the same button sets the
        // wallpaper, whose dialog closes when done.
        View button = tapDownload(openDetail(3));
        assertTrue(waitFor(() -> button.getTag() != null));
        button.performClick();
        Dialog dialog = getLatestDialog();
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertToast(R.string.after_setting_wallpaper);
        // WallpaperShadow captured the stream given to setStream, and it must equal the downloaded
        // file.
        assertArrayEquals(read(((DownloadRecord) button.getTag()).getDestination()), WallpaperShadow.system);
    }

    @Test
    public void cancelKeepsPartialFileAndNextTryResumesIt() throws Exception {
        View button = download("file1", http() + "/file");
        ProgressDialog dialog = (ProgressDialog) getLatestDialog();
        // Waits until the server has sent half the body and is parked.
        assertTrue(half.await(10, TimeUnit.SECONDS));
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The cancel is processed on the main looper before go releases the rest, so the download
        // stops with only part of the file written.
        ShadowLooper.idleMainLooper();
        go.countDown();
        waitFor(() -> false, 10);
        assertFalse(dialog.isShowing());
        File partial = new File(pics()).listFiles()[0];
        long length = partial.length();
        // Between 32768 and 65535 bytes, with neither a download row nor an error row.
        assertTrue(length >= BODY.length / 2 && length < BODY.length);
        assertNull(row("file1"));
        assertTrue(errors().isEmpty());
        button.performClick();
        assertTrue(waitFor(() -> button.getTag() != null));
        // The retry sends exactly one Range request, starting at the partial file's length, and
        // the finished file equals BODY.
        assertEquals(Collections.singletonList("bytes=" + length + "-"), ranges);
        assertArrayEquals(BODY, read(partial.getPath()));
    }

    @Test
    public void wholeFileAnswerToAResumeCountsProgressFromZero() throws Exception {
        mountStorage();
        String url = http() + "/whole";
        // resolvePath gives the file the download thread would write for this URL. A 32768-byte
        // zero file there looks like a partial download.
        File partial = new File(new DownloadThread(null).resolvePath(url));
        Files.write(partial.toPath(), new byte[BODY.length / 2]);
        List<Integer> seen = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().registerObserver("whole1", (o, arg) -> seen.add(((DownloadProgress) o).getProgress()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        DownloadManager.getInstance().queueItem(item("whole1", url));
        assertTrue(waitFor(() -> row("whole1") != null));
        // /whole answers 200 with all 65536 bytes despite the Range, so the file must be rewritten
        // from the start rather than appended to.
        assertArrayEquals(BODY, read(partial.getPath()));
        // 4096 * 100 / 65536 is 6 in integer division. That progress value only appears if
        // counting starts at zero after the first 4096 bytes; counting from the partial 32768
        // bytes would start at 50 or more.
        assertTrue(seen.toString(), seen.contains(4096 * 100 / BODY.length));
    }

    @Test
    public void errorStatusGivesErrorRowAndFailToastAndRedirectsAreFollowed() throws Exception {
        // An error status from the app server closes the dialog, shows the fail toast and stores
        // no download row.
        download("gone1", server().getBaseUrl() + "/img/gone.png");
        assertTrue(waitFor(() -> !getLatestDialog().isShowing()));
        assertToast(R.string.download_fail);
        assertNull(row("gone1"));
        for (String path : new String[]{"moved", "temp", "loop", "status/503"})
            DownloadManager.getInstance().queueItem(item(path, http() + "/" + path));
        // moved and temp end as downloads. loop and status/503 add error rows after gone1's, so
        // three rows are expected.
        assertTrue(waitFor(() -> errors().size() == 3));
        // In the order the rows come back: gone1 with 404, loop with 1005, and the 503.
        for (int i = 0; i < 3; i++) assertEquals(new int[]{404, 1005, 503}[i], (int) errors().get(i).getErrCode());
        // After a 301 the record keeps the redirect target, but after a 302 it keeps the URL that
        // was asked for. Both hold the image's bytes.
        assertEquals(image(), row("moved").getUrl());
        assertEquals(http() + "/temp", row("temp").getUrl());
        assertArrayEquals(read(image()), read(row("temp").getDestination()));
    }
}
