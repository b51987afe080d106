/*
 * Robolectric tests for the four ad places: the hot grid cell, the weekly pager page, the detail
 * page and the quit sheet. Each test waits, through adsLoaded, until AdManager has loaded the quit
 * ad, then starts home and finds the place's ad view. It checks the bound headline and body, the
 * view set as call-to-action, and that the server received a request for the ad's image. Teardown
 * of each place must clear the call-to-action view. freshAdManager removes the registry's
 * AdManager before each App start and after each test, because InstanceRegistry is static and
 * would otherwise hand one test's ads to the next. Further cases cover ads that have expired and
 * an app start with no ads queued at all.
 */
package com.valredor.market;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.advertisement.admob.fragment.AdmobFragment;
import com.valredor.market.advertisement.admob.widget.AdmobThumbnail;
import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four ad places. AdApp hands one ad per slot to the AdMob stand-in before the app starts, in
 * the order the refresh loads them: hot, weekly, three detail ads, quit. The ad classes are
 * instrumented so that their System.currentTimeMillis follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdsTest.AdApp.class, instrumentedPackages = "com.valredor.market.advertisement")
public class AdsTest {
    /**
     * Index-aligned with IMAGES: the ad for SLOTS[i] carries the image IMAGES[i], and all three
     * detail ads share one image.
     */
    private static final String[] SLOTS = {"hot", "weekly", "detail", "detail", "detail", "quit"};
    private static final String[] IMAGES = {"ad-hot", "ad-weekly", "splash-default", "splash-default", "splash-default", "splash-ad"};

    /**
     * The ads are queued before super.onCreate, so the refresh that App starts there finds one ad
     * for each slot.
     */
    public static class AdApp extends App {
        @Override
        public void onCreate() {
            // Without this step the registry would keep the AdManager, and the ads, of the
            // previous test.
            freshAdManager();
            try {
                // Image URLs point at the test server's /img/<name>.png, so requested() can show
                // that an ad image was fetched.
                final String base = AppHost.server().getBaseUrl();
                for (int i = 0; i < SLOTS.length; i++)
                    AdLoader.queueContentAdForTest(ad(SLOTS[i], base + "/img/" + IMAGES[i] + ".png"));
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so a failure to reach the server is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    /** The same app start with a new AdManager and no ad handed in. */
    public static class NoFillApp extends App {
        @Override
        public void onCreate() {
            freshAdManager();
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        // The AdManager is dropped after every test, whichever application class the test used.
        freshAdManager();
    }

    @Test
    public void hotGridBindsAdAndDestroyAllReleasesIt() throws Exception {
        final ActivityController<HomeActivity> home = startHome();
        final AdmobThumbnail cell = hotAdCell(home.get());
        final NativeContentAdView adView = cell.findViewById(R.id.ad_container);
        // A filled hot cell shows its ad container; expiredAdsAreNotServed and
        // noFillShowsFallbacks expect GONE instead.
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("hot headline", text(cell, R.id.ad_title));
        assertEquals("hot body", text(cell, R.id.ad_content));
        // The cell's clickView must be the view registered as the ad's call-to-action.
        assertSame(cell.findViewById(R.id.clickView), adView.getCallToActionView());
        assertTrue(AppHost.waitFor(() -> requested("/img/ad-hot.png")));
        home.pause().stop().destroy();
        // Destroying home must release the ad, and the call-to-action view reads null afterwards.
        assertNull(adView.getCallToActionView());
    }

    @Test
    public void weeklyPagerBindsAdAndDestroysItWithItsView() throws Exception {
        final ActivityController<HomeActivity> home = startHome();
        final View page = weeklyAdPage(home.get());
        // The weekly page binds the headline and body to appName and appDescription.
        assertEquals("weekly headline", text(page, R.id.appName));
        assertEquals("weekly body", text(page, R.id.appDescription));
        final NativeContentAdView adView = page.findViewById(R.id.nativeContentAdView);
        assertSame(page.findViewById(R.id.clickView), adView.getCallToActionView());
        assertTrue(AppHost.waitFor(() -> requested("/img/ad-weekly.png")));
        home.pause().stop().destroy();
        // Destroying home also destroys the pager page's ad, which clears its call-to-action.
        assertNull(adView.getCallToActionView());
    }

    @Test
    public void detailPageBindsAdWhenAdsShow() throws Exception {
        // ads_show is set to true before home starts; the detail and quit tests need it.
        PrefHelper.putBoolean(RuntimeEnvironment.getApplication(), "ads_show", true);
        final View adView = detailAdView(startHome().get());
        // The detail page shows the ad view asynchronously, after its ad has been bound.
        assertTrue(AppHost.waitFor(() -> adView.getVisibility() == View.VISIBLE));
        assertEquals("detail headline", text(adView, R.id.adTitle));
        assertEquals("detail body", text(adView, R.id.adDescription));
        // On the detail page the whole ad view acts as its own call-to-action.
        assertSame(adView, ((NativeContentAdView) adView).getCallToActionView());
        assertTrue(AppHost.waitFor(() -> requested("/img/splash-default.png")));
    }

    @Test
    public void quitSheetBindsAdAndQuitButtonDestroysIt() throws Exception {
        PrefHelper.putBoolean(RuntimeEnvironment.getApplication(), "ads_show", true);
        final HomeActivity home = startHome().get();
        // Pressing back on home opens the quit sheet as a dialog.
        home.onBackPressed();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        final NativeContentAdView adView = sheet.findViewById(R.id.nativeContentAdView);
        // The sheet's moreFunButton is bound as the quit ad's call-to-action.
        assertSame(sheet.findViewById(R.id.moreFunButton), adView.getCallToActionView());
        assertTrue(AppHost.waitFor(() -> requested("/img/splash-ad.png")));
        // Quitting must release the ad before home finishes.
        sheet.findViewById(R.id.quitButton).performClick();
        assertNull(adView.getCallToActionView());
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredAdsAreNotServed() throws Exception {
        PrefHelper.putBoolean(RuntimeEnvironment.getApplication(), "ads_show", true);
        adsLoaded();
        // Advancing Robolectric's clock by 61 minutes after loading makes every place reject its
        // ad.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        // home() is used here instead of startHome, because the ads are already loaded and the
        // clock has moved on.
        final HomeActivity home = home().get();
        final AdmobThumbnail cell = hotAdCell(home);
        assertEquals(View.GONE, cell.findViewById(R.id.ad_container).getVisibility());
        home.onBackPressed();
        final NativeContentAdView adView = ShadowDialog.getLatestDialog().findViewById(R.id.nativeContentAdView);
        // With an expired ad the quit sheet binds no call-to-action.
        assertNull(adView.getCallToActionView());
        assertEquals(View.GONE, detailAdView(home).getVisibility());
    }

    @Test
    @Config(application = NoFillApp.class)
    public void noFillShowsFallbacks() throws Exception {
        PrefHelper.putBoolean(RuntimeEnvironment.getApplication(), "ads_show", true);
        final HomeActivity home = home().get();
        final AdmobThumbnail cell = hotAdCell(home);
        assertEquals(View.GONE, cell.findViewById(R.id.ad_container).getVisibility());
        // The hot cell's fallback image is requested with a width query, which the exact match in
        // requested() would miss, so only the path prefix is compared.
        assertTrue(AppHost.waitFor(() -> AppHost.server().getRequests().stream()
                .anyMatch(r -> r.startsWith("GET /img/ad-hot.png?width="))));
        final View page = weeklyAdPage(home);
        // Without an ad the weekly page shows bigPic and has no native ad view.
        assertNotNull(page.findViewById(R.id.bigPic));
        assertNull(page.findViewById(R.id.nativeContentAdView));
        home.onBackPressed();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertNull(((NativeContentAdView) sheet.findViewById(R.id.nativeContentAdView)).getCallToActionView());
        // Even without an ad, moreFunButton keeps a click listener.
        assertTrue(sheet.findViewById(R.id.moreFunButton).hasOnClickListeners());
        assertEquals(View.GONE, detailAdView(home).getVisibility());
    }

    /** Waits until the refresh that App started has loaded its last slot, the quit ad. */
    private static void adsLoaded() throws Exception {
        // The quit ad is the last slot loaded, so once it is present every slot is loaded.
        assertTrue(AppHost.waitFor(() -> InstanceRegistry.getInstance(AdManager.class).getQuitAd() != null));
    }

    private static ActivityController<HomeActivity> startHome() throws Exception {
        adsLoaded();
        return home();
    }

    /** Starts home as AppHost.start does, keeping the controller to destroy it later. */
    private static ActivityController<HomeActivity> home() throws Exception {
        // Builds the default home intent and runs setup() on it, after the same server, storage
        // and signing steps as AppHost.start.
        AppHost.server();
        AppHost.mountStorage();
        AppHost.signPackage();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The hot tab's css 1009 cell (list position 5). */
    private static AdmobThumbnail hotAdCell(HomeActivity home) throws Exception {
        final RecyclerView rv = ((ListHost) home.getFragmentAt(1)).getRecyclerView();
        // The test waits for more than six items so that position 6 exists, scrolls there so the
        // cells near it get bound, then searches the list's views for the first AdmobThumbnail.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 6));
        rv.scrollToPosition(6);
        final AdmobThumbnail[] cell = new AdmobThumbnail[1];
        // The one-element array carries the found cell out of the lambda.
        assertTrue(AppHost.waitFor(() -> (cell[0] = find(rv, AdmobThumbnail.class)) != null));
        return cell[0];
    }

    /** The weekly tab's css 1008 page. */
    private static View weeklyAdPage(HomeActivity home) throws Exception {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(0).select();
        final View[] page = new View[1];
        assertTrue(AppHost.waitFor(() -> {
            for (android.support.v4.app.Fragment f : home.getFragmentAt(0).getChildFragmentManager().getFragments())
                if (f instanceof AdmobFragment && f.getView() != null) page[0] = f.getView();
            return page[0] != null;
        }));
        return page[0];
    }

    /** Opens the first hot wallpaper's detail page; its ad view, once the page (and loadAds) ran. */
    private static View detailAdView(HomeActivity home) throws Exception {
        final RecyclerView rv = ((ListHost) home.getFragmentAt(1)).getRecyclerView();
        // Scrolling to the top makes child 0 the first item, and clicking it opens that item's
        // detail page.
        rv.scrollToPosition(0);
        assertTrue(AppHost.waitFor(() -> rv.getChildCount() > 0));
        rv.getChildAt(0).performClick();
        final Activity detail = AppHost.next(home);
        // The test waits until the detail page has inflated its native ad view.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.nativeContentAdView) != null));
        return detail.findViewById(R.id.nativeContentAdView);
    }

    private static NativeContentAd ad(final String name, final String image) {
        // The returned ad gives name + " headline" as headline and name + " body" as body, and a
        // single image whose URI is parsed from image.
        return new NativeContentAd() {
            public CharSequence getHeadline() { return name + " headline"; }
            public CharSequence getBody() { return name + " body"; }
            public List<NativeAd.Image> getImages() {
                return Collections.<NativeAd.Image>singletonList(new NativeAd.Image() {
                    public Uri getUri() { return Uri.parse(image); }
                });
            }
        };
    }

    /** Drops the shared AdManager so that the next App start builds a new one with no ads. */
    private static void freshAdManager() {
        try {
            // The lookup depends on the private static INSTANCE field and its instances map; a
            // renamed field surfaces here as a RuntimeException wrapping the reflection error.
            final Field registry = InstanceRegistry.class.getDeclaredField("INSTANCE");
            final Field instances = InstanceRegistry.class.getDeclaredField("instances");
            registry.setAccessible(true);
            instances.setAccessible(true);
            ((SimpleArrayMap<?, ?>) instances.get(registry.get(null))).remove(AdManager.class);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean requested(String path) throws Exception {
        // The path must match exactly, so a request carrying a query string does not count.
        return AppHost.server().getRequests().contains("GET " + path);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first, pre-order search that includes v itself: it returns the first view that is an
     * instance of c, or null if there is none.
     */
    private static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final T r = find(((ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        return null;
    }
}
