// The app's host here: Robolectric stands in for the device. These helpers start the gallery API
// stand-in and point the app at it, mark external storage mounted as a device has it, start
// activities the way the system would, and wait for the app's own background threads.
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.market.AppStorage;
import com.valredor.market.pool.InstanceRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.GalleryApiServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    private static GalleryApiServer server;

    private AppHost() {
    }

    /**
     * Starts the API stand-in once per JVM on a free loopback port and sets "api.base" to it.
     */
    public static synchronized GalleryApiServer server() throws IOException {
        if (server == null) {
            server = new GalleryApiServer().start(0);
            System.setProperty("api.base", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Marks external storage mounted and lets the app make its folders, as on a device.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InstanceRegistry.getInstance(AppStorage.class).init(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the manifest's launcher activity.
     */
    public static Activity launchApp() throws ClassNotFoundException {
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        final Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        signPackage();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Gives the app's installed package a signature (its bytes stand in for a certificate), as an
     * installed app has on a device.
     */
    public static void signPackage() {
        final String name = RuntimeEnvironment.getApplication().getPackageName();
        final PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(name);
        if (info.signatures == null) info.signatures = new Signature[]{new Signature(name.getBytes())};
    }

    /**
     * Starts the activity that the given one asked the system to start, or returns null.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        final Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * Runs the main looper and the clock in 100 ms steps until the condition holds or ten seconds
     * pass; returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 100);
    }

    /**
     * The same, for at most the given number of steps.
     */
    public static boolean waitFor(Callable<Boolean> condition, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Collects the texts of the TextViews on screen under the view, in layout order.
     */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    public static void screenshot(Activity activity, String path) throws IOException {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
