/*
 * Robolectric tests that drive the app's list screens against a local gallery API server, reaching
 * each list the way a user would: a home pager tile, a weekly card, or a tag or label on the
 * detail screen. Each check goes through assertList, which polls until the presenter's model holds
 * the expected item count and the server has logged the page-1 request, then compares the toolbar
 * title. The helpers tap, find and withText search the window's view tree and hand the next
 * started activity back from AppHost. detailAt clicks a row and reads the Parcels-wrapped
 * arguments off the detail intent to show which item was picked.
 */
package com.valredor.market;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import com.valredor.market.data.*;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.list.BaseListPresenter;
import com.valredor.market.mvp.view.base.PresenterProvider;
import com.valredor.market.mvp.view.business.activity.*;
import com.valredor.market.widget.CategoryView;
import com.wallpaper.instawalli.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Predicate;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The category, tag and weekly lists, each opened from its real caller. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private GalleryApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.mountStorage();
        // The request log is emptied before every test, so each test's contains() checks see only
        // its own traffic.
        server.clearRecords();
    }

    @Test
    public void categoryTileOpensPagingList() throws Exception {
        // isShown skips CategoryView instances that are still attached but sit on pager pages that
        // are not on screen.
        Activity list = tap(home(2), v -> v instanceof CategoryView && v.isShown());
        assertList(list, CategoryListActivity.class, "Nature", "category/details/c1?page=1", 12);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Each poll scrolls a further 2000 px until the second page has been appended: 12 items
        // from page 1 plus 2 from page 2 makes 14.
        assertTrue(AppHost.waitFor(() -> { rv.scrollBy(0, 2000); return items(list).size() == 14; }));
        assertTrue(server.getRequests().contains("GET /api/category/details/c1?page=2"));
        // Clearing here means the page-1 request checked after the refresh must be a new one, not
        // the request logged when the list first opened.
        server.clearRecords();
        refresh(list);
        // A count of 12 after the refresh shows that page 1 replaces the 14 loaded items rather
        // than being added to them.
        assertList(list, CategoryListActivity.class, "Nature", "category/details/c1?page=1", 12);
        detailAt(list, 1, items(list).get(1).id);
    }

    @Test
    public void detailTagAndLabelOpenLists() throws Exception {
        Activity category = AppHost.start(CategoryListActivity.newIntent(RuntimeEnvironment.getApplication(), "c1", "Nature"));
        assertTrue(AppHost.waitFor(() -> items(category).size() == 12));
        // The detail intent is started for real so its tag and label views can be tapped below.
        Activity detail = AppHost.start(detailAt(category, 0, "101"));
        Activity tagList = tap(detail, withText("#sea"));
        assertList(tagList, TagListActivity.class, "sea", "tag/sea?page=1", 8);
        assertList(tap(detail, withText("Nature")), CategoryListActivity.class, "Nature", "category/details/c1?page=1", 12);
    }

    @Test
    public void weeklyCardOpensIssueList() throws Exception {
        Activity list = tap(home(0), withText("Issue 4: Night Lights"));
        assertList(list, WeeklyListActivity.class, "Issue 4: Night Lights", "weekly/details/w4?page=1", 8);
        // columnSpan is read from the model items, so this checks the data the list was given, not
        // the laid-out rows.
        for (VSCommonItem item : items(list)) assertEquals(2, item.columnSpan);
        detailAt(list, 2, items(list).get(2).id);
    }

    /** The detail screen holds only css 1000/1009 items, so the intro and author rows shift the index. */
    @Test
    public void tapIndexSkipsFilteredRows() throws Exception {
        Activity list = AppHost.start(WeeklyListActivity.newIntent(RuntimeEnvironment.getApplication(), "Coastlines", "Ann", "w1"));
        assertTrue(AppHost.waitFor(() -> items(list).size() == 8));
        // Of the 8 rows, 2 are dropped before position 5, so 5 maps to index 3, and the detail
        // list holds 8 - 2 = 6 items.
        WallpaperDetailMVP.Arguments<?> a = Parcels.unwrap(detailAt(list, 5, items(list).get(5).id).getParcelableExtra("TAG_ARGUMENTS"));
        assertEquals(3, a.currentIndex);
        assertEquals(6, a.items.size());
        // Row 0 is not a detail item, so clicking it must start nothing.
        row(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A page's explicit JSON null leaves the field unset instead of the text "null". */
    @Test
    public void nullFieldInAPageStaysNull() {
        VSHttpListData<VSCommonItem> page = new VSHttpListData.Builder().setItemClass(VSCommonItem.class).build();
        page.parse("{\"data\":[{\"id\":\"7\",\"title\":null}]}");
        // The JSON key "title" is read into the pictureTitle field, which is why the null is
        // checked there.
        assertEquals("7", page.getItemList().get(0).id);
        assertNull(page.getItemList().get(0).pictureTitle);
    }

    static Activity home(int page) throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        return home;
    }

    /** Taps the view (or its parent that takes taps) and starts what that started. */
    static Activity tap(Activity from, Predicate<View> which) throws Exception {
        // A one-slot array lets the polling lambda store the view it found, because captured
        // locals must be effectively final.
        View[] v = new View[1];
        assertTrue(AppHost.waitFor(() -> (v[0] = find(from, which)) != null));
        while (!v[0].hasOnClickListeners()) v[0] = (View) v[0].getParent();
        v[0].performClick();
        return AppHost.next(from);
    }

    void assertList(Activity list, Class<?> type, String title, String request, int count) throws Exception {
        assertEquals(type, list.getClass());
        // Both conditions must hold in the same poll, so an item count left over from an earlier
        // page or request cannot satisfy the check alone.
        assertTrue(AppHost.waitFor(() -> items(list).size() == count && server.getRequests().contains("GET /api/" + request)));
        assertEquals(title, ((Toolbar) list.findViewById(R.id.listTitleBar)).getTitle());
    }

    static View find(Object root, Predicate<View> p) {
        // The first call passes an Activity and starts from its decor view; recursive calls pass
        // child views.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        // The search is pre-order and depth-first: a parent is tested before its children, and the
        // first match wins.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), p);
            if (r != null) return r;
        }
        return null;
    }

    static Predicate<View> withText(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    @SuppressWarnings("unchecked")
    static List<VSCommonItem> items(Activity list) {
        // Items come from the model of the presenter at index 0, not from the RecyclerView, so the
        // count includes rows that have not been laid out.
        BaseListPresenter<?> p = (BaseListPresenter<?>) ((PresenterProvider) list).getPresenterAt(0);
        return ((VSHttpListData<VSCommonItem>) p.model.getModel()).getItemList();
    }

    /** Pulls down; Robolectric runs no view animation, so the listener its end calls is called here. */
    static void refresh(Activity list) {
        SwipeRefreshLayout v = list.findViewById(R.id.swipeRefreshLayout);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A touch down at y 10 and a drag to y 600 before release make a pull of 590 px, long
        // enough for isRefreshing to be true afterwards.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        assertTrue(v.isRefreshing());
        // mListener is private, so it is read by reflection.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(v, "mListener").onRefresh();
    }

    static View row(Activity list, int position) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.scrollToPosition(position);
        AppHost.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 20);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent detailAt(Activity list, int position, String expectedId) throws Exception {
        // ShadowActivity records started intents instead of launching them, so the next started
        // intent is the one this click produced.
        row(list, position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        WallpaperDetailMVP.Arguments<VSCommonItem> a = Parcels.unwrap(intent.getParcelableExtra("TAG_ARGUMENTS"));
        // The item at currentIndex in the passed list must be the tapped item; the intent is
        // returned so callers can start it or read further extras.
        assertEquals(expectedId, a.items.get(a.currentIndex).id);
        return intent;
    }
}
