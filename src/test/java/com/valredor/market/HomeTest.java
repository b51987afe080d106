/*
 * Tests the home screen's three list tabs: page 0 is the weekly list, page 1 the hot grid and page
 * 2 the categories. startHome sets the server and home fields that every other helper reads, so
 * each test calls it first, directly or inside withServerDown. The ids and span helpers read each
 * tab's presenter model and grid layout manager. serverIds fetches pages straight from the server
 * so they can be compared with what the app shows, and requests counts the app's own requests by
 * exact text. scrollUntil, frames and drag drive scrolling, drawing and touches. withServerDown
 * stops the server and always restarts it on the same port afterwards.
 */
package com.valredor.market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.SystemClock;
import android.support.design.widget.*;
import android.support.v4.widget.*;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.valredor.market.data.*;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.recycler.RecyclerPresenter;
import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import java.util.concurrent.Callable;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static android.support.v4.view.GravityCompat.START;
import static android.view.MotionEvent.*;
import static launcher.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private GalleryApiServer server;
    private HomeActivity home;

    /** Starts the home screen as the splash does, and waits for the hot tab's first page if asked. */
    private void startHome(boolean waitForHot) throws Exception {
        server = AppHost.server();
        server.clearRecords();
        home = (HomeActivity) AppHost.start(HomeActivity.newIntent(RuntimeEnvironment.getApplication()));
        // 24 ids is one full hot page.
        if (waitForHot) assertTrue(waitFor(() -> ids(1).size() == 24));
    }

    /** The ids of the items the page's list holds. */
    private List<String> ids(int page) {
        final List<String> ids = new ArrayList<>();
        // The tab's presenter holds a model whose inner model is the VSHttpListData holding the
        // loaded items.
        for (Object item : ((VSHttpListData<?>) ((RecyclerPresenter<?>) home.getPresenterAt(page)).getModel().getModel()).getItemList())
            ids.add(((VSCommonItem) item).id);
        return ids;
    }

    private RecyclerView list(int page) {
        return ((ListHost) home.getFragmentAt(page)).getRecyclerView();
    }

    private int span(int page, int position) {
        // The grid has two spans. 2 means an item fills the row and 1 means two items share it.
        return ((GridLayoutManager) list(page).getLayoutManager()).getSpanSizeLookup().getSpanSize(position);
    }

    /** One page of a list as the server sends it, asked for in another query order than the app's. */
    private List<String> serverIds(String list, int page) throws Exception {
        final List<String> ids = new ArrayList<>();
        // Because page comes before pagesize here, these fetches never match the strings
        // requests() counts.
        try (InputStream in = new URL(server.getBaseUrl() + "/api/" + list + "/?page=" + page + "&pagesize=24").openStream()) {
            // Item ids are read from the array at data.data of the JSON reply.
            final JSONArray items = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONArray("data");
            for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    private int requests(String list, int page) {
        // Only exact matches count: "GET /api/hot/?pagesize=24&page=2" is page 2 of hot, and a
        // request with the query in another order is not counted.
        return (int) server.getRequests().stream().filter(("GET /api/" + list + "/?pagesize=24&page=" + page)::equals).count();
    }

    /** Scrolls the hot grid down, as a user does, until the condition holds. */
    private boolean scrollUntil(Callable<Boolean> condition, int steps) throws Exception {
        // Each step checks the condition before scrolling 5000 px further, so scrolling stops as
        // soon as it holds. It returns false if the steps run out first.
        return waitFor(() -> {
            if (condition.call()) return true;
            list(1).scrollBy(0, 5000);
            return false;
        }, steps);
    }

    private boolean scrollPast(int count) throws Exception {
        return scrollUntil(() -> ids(1).size() > count, 100);
    }

    /** Waits while drawing frames: Robolectric draws none, and pager and drawer move as they draw. */
    private boolean frames(Callable<Boolean> until, int steps) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        return waitFor(() -> {
            // Drawing the decor view into an off-screen 320x470 bitmap on each step stands in for
            // a frame.
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
            return until.call();
        }, steps);
    }

    /** A finger drag that holds still before lifting, so it ends without a fling. */
    private static void drag(View view, float fromY, float toY) {
        final long t = SystemClock.uptimeMillis();
        // Thirteen events: DOWN at 0 ms, MOVEs every 20 ms reaching toY at 200 ms, a MOVE still at
        // toY at 880 ms, and UP at 960 ms. The 680 ms pause at rest leaves no velocity to fling
        // with.
        for (int i = 0; i <= 12; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (i < 11 ? i * 20 : i * 80), i == 0 ? ACTION_DOWN : i == 12 ? ACTION_UP
                    : ACTION_MOVE, view.getWidth() / 2f, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0));
    }

    private void selectTab(int index) throws Exception {
        ((ViewGroup) ((TabLayout) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index).performClick();
        frames(() -> false, 8);
    }

    /** Runs the steps with the API server stopped, as when the network is gone. */
    private void withServerDown(Callable<?> steps) throws Exception {
        server = AppHost.server();
        final int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:", ""));
        server.stop();
        try {
            steps.call();
        } finally {
            // The restart is in finally, so the server is back on the same port even if the steps
            // throw.
            server.start(port);
        }
    }

    @Test
    public void tabsLoadWhenShown() throws Exception {
        startHome(true);
        // At start only the hot tab has loaded; the weekly and category lists have made no
        // request.
        assertEquals(0, requests("weekly/list", 1) + requests("category/list", 1));
        selectTab(2);
        assertTrue(waitFor(() -> ids(2).equals(serverIds("category/list", 1))));
        // Category items take a single span.
        assertEquals(1, span(2, 0));
        selectTab(0);
        assertTrue(frames(() -> home.findViewById(R.id.bigTitle) != null, 100));
        assertEquals(serverIds("weekly/list", 1), ids(0));
        // Each tab's first page was asked for exactly once, despite the tab switches.
        assertEquals(List.of(1, 1, 1), List.of(requests("weekly/list", 1), requests("category/list", 1), requests("hot", 1)));
    }

    @Test
    public void hotTabLoadsServerPagesInOrderUpToTheLast() throws Exception {
        startHome(true);
        final List<String> expected = serverIds("hot", 1);
        assertEquals(expected, ids(1));
        // 25 rows for 24 items: one extra row follows the list while more pages remain.
        assertEquals(25, list(1).getAdapter().getItemCount());
        assertTrue(scrollPast(24));
        expected.addAll(serverIds("hot", 2));
        assertEquals(expected, ids(1));
        // The third page (3 items) is the last: no fourth is asked for, and the loading row goes.
        assertTrue(scrollPast(48));
        // Ten more scroll steps never go past 51 items.
        assertFalse(scrollUntil(() -> ids(1).size() > 51, 10));
        assertEquals(0, requests("hot", 4));
        assertEquals(51, list(1).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        startHome(true);
        assertTrue(scrollPast(24));
        list(1).scrollToPosition(0);
        waitFor(() -> false, 2);
        final SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // A 380 px drag down from the top starts the refresh spinner.
        drag(swipe, 20, 400);
        assertTrue(swipe.isRefreshing());
        // Robolectric's animation runner ends the spinner's animation without calling the view's
        // onAnimationEnd, which a device's frame does and which tells the refresh listener.
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(1), "onAnimationEnd");
        assertTrue(waitFor(() -> !swipe.isRefreshing()));
        // The refresh asks for page 1 again, and the list drops back to page 1's 24 items from 48.
        assertEquals(2, requests("hot", 1));
        assertEquals(serverIds("hot", 1), ids(1));
    }

    @Test
    public void failedFirstLoadShowsToastAndErrorView() throws Exception {
        withServerDown(() -> {
            startHome(false);
            // With the server stopped before the first load, the wait lasts until the failure
            // toast appears.
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
            return null;
        });
        assertEquals(home.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.errorView).isShown());
        assertEquals(0, ids(1).size());
    }

    @Test
    public void failedLoadMoreKeepsTheListAndRetries() throws Exception {
        startHome(true);
        // The first page is already loaded, so the scroll only triggers a load-more, which fails.
        withServerDown(() -> scrollUntil(() -> ShadowToast.getLatestToast() != null, 100));
        assertEquals(home.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.errorView).isShown());
        // 24 rows with no extra row after the failure, and no error view over the list.
        assertEquals(24, list(1).getAdapter().getItemCount());
        list(1).scrollBy(0, -400);
        // Scrolling up and down again retries page 2, which now loads and brings the list to 48.
        assertTrue(scrollPast(24));
        assertEquals(48, ids(1).size());
    }

    @Test
    public void layoutToggleSwitchesColumnsAndIcon() throws Exception {
        startHome(true);
        // One column: wallpapers (css 1000) and the hot ad (css 1009, position 5) fill the row.
        assertEquals(2, span(1, 0));
        assertEquals(2, span(1, 5));
        final Object before = list(1).getItemDecorationAt(0);
        home.findViewById(R.id.menu_change_layout).performClick();
        waitFor(() -> false, 2);
        // The toggle stores layout type 1 and switches wallpapers to half a row while the ad keeps
        // the full row.
        assertEquals(1, VSPref.getInt(home, "LAYOUT_TYPE"));
        assertEquals(1, span(1, 0));
        assertEquals(2, span(1, 5));
        assertEquals(1, list(1).getItemDecorationCount());
        // The single item decoration is replaced by a new one, not reused.
        assertNotSame(before, list(1).getItemDecorationAt(0));
        assertEquals(R.drawable.ic_top_lattice, shadowOf(((ActionMenuItemView) home.findViewById(R.id.menu_change_layout))
                .getItemData().getIcon()).getCreatedFromResId());
    }

    @Test
    public void toolbarTapScrollsHotGridToTop() throws Exception {
        startHome(true);
        list(1).scrollBy(0, 3000);
        final GridLayoutManager lm = (GridLayoutManager) list(1).getLayoutManager();
        // After scrolling 3000 px the grid starts past position 5, and the toolbar tap brings item
        // 0 fully into view.
        assertTrue(lm.findFirstVisibleItemPosition() > 5);
        home.findViewById(R.id.toolbar).performClick();
        assertTrue(waitFor(() -> lm.findFirstCompletelyVisibleItemPosition() == 0));
    }

    @Test
    public void firstJumpHintShowsOnceAfterAScreenOfScrolling() throws Exception {
        startHome(true);
        // One 320 px drag is not enough scrolling for the hint, but a second one shows it.
        drag(list(1), 340, 20);
        waitFor(() -> list(1).getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertNull(home.findViewById(R.id.guideImage));
        drag(list(1), 340, 20);
        assertTrue(waitFor(() -> home.findViewById(R.id.guideImage) != null));
        assertEquals(home.getString(R.string.home_new_guide), ((TextView) home.findViewById(R.id.guideImage)).getText().toString());
        // Showing the hint clears FIRST_JUMP_TO_HOME_ACTIVITY, and its frame hides by itself
        // within 50 steps.
        assertFalse(VSPref.getBoolean(home, "FIRST_JUMP_TO_HOME_ACTIVITY"));
        final View guide = home.findViewById(R.id.newGuideFrameLayout);
        assertTrue(guide.isShown());
        assertTrue(waitFor(() -> !guide.isShown(), 50));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        startHome(true);
        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        final int[] items = {R.id.nav_my_wallpapter, R.id.nav_my_like, R.id.nav_rate_me, R.id.nav_share_us,
                R.id.nav_follow_us, R.id.nav_know_more};
        final String pkg = home.getPackageName();
        final String[] expected = {".DownloadActivity", ".FavoriteActivity", "market://details?id=" + pkg,
                "play.google.com/store/apps/details?id=" + pkg, "http://instagram.com/_u/exampleaccount", ".AboutActivity"};
        // Each item is tapped with the drawer open and must close it. The started intent is
        // checked by its component class, by the text of the intent wrapped inside it, or else by
        // its data URL.
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(START);
            assertTrue(frames(() -> drawer.isDrawerOpen(START), 20));
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertTrue(frames(() -> !drawer.isDrawerOpen(START), 20));
            final Intent intent = shadowOf(home).getNextStartedActivity();
            final Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            final String seen = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : shared != null ? shared.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString();
            assertTrue(seen, seen.endsWith(expected[i]));
        }
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
        startHome(true);
        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(START);
        assertTrue(frames(() -> drawer.isDrawerOpen(START), 20));
        home.onBackPressed();
        assertTrue(frames(() -> !drawer.isDrawerOpen(START), 20));
        // The first back only closes the drawer, and no toast is shown.
        assertNull(ShadowToast.getLatestToast());
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        // After 21 waiting steps, the third press shows a second exit toast instead of finishing.
        // The fourth press, right after it, finishes.
        waitFor(() -> false, 21);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithAdsShownOpensQuitSheetWithLocalImage() throws Exception {
        startHome(true);
        // With ads_show set, back opens a quit sheet instead of the exit toast. Home only finishes
        // from the sheet's button.
        PrefHelper.putBoolean(home, "ads_show", true);
        home.onBackPressed();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        final ImageView image = sheet.findViewById(R.id.adImage);
        assertTrue(waitFor(() -> image.getDrawable() != null));
        assertFalse(home.isFinishing());
        sheet.findViewById(R.id.moreFunButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void itemTapsOpenDetailCategoryAndWeeklyScreens() throws Exception {
        startHome(true);
        list(1).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith(".WallpaperDetailActivity"));
        // The detail intent carries Parceler-wrapped arguments, and the item at currentIndex must
        // be the tapped hot item.
        final WallpaperDetailMVP.Arguments<?> args = Parcels.unwrap(intent.getParcelableExtra("TAG_ARGUMENTS"));
        assertEquals(ids(1).get(1), ((VSCommonItem) args.items.get(args.currentIndex)).id);
        selectTab(2);
        assertTrue(waitFor(() -> list(2).getChildCount() > 0));
        list(2).getChildAt(0).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith(".CategoryListActivity"));
        // A category tap passes that category's id, and a weekly card tap passes the weekly item's
        // id as the query.
        assertEquals(ids(2).get(0), intent.getStringExtra("TAG_CATEGORY_ID"));
        selectTab(0);
        assertTrue(frames(() -> home.findViewById(R.id.bigTitle) != null, 100));
        // The pager adds the shown card, the first, before its neighbours.
        ((ViewGroup) home.findViewById(R.id.cardViewPager)).getChildAt(0).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith(".WeeklyListActivity"));
        assertEquals(ids(0).get(0), intent.getStringExtra("TAG_QUERY"));
    }
}
