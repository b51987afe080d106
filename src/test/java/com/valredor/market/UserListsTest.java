/*
 * Robolectric tests for the favourites and downloads screens, seeding data the way the app's own
 * buttons do: likes go to the DatabaseManager worker and downloads go through DownloadManager.
 * Each screen is opened from the home drawer or built directly, and the tests check row counts,
 * the ids and start index handed to the detail screen on a tap, and multi-select deletion. The
 * static helpers are shared and read their results back through the same worker. setUp must start
 * the server and mount storage before any helper runs.
 */
package com.valredor.market;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.*;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.view.business.activity.*;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.user.UserSession;
import com.wallpaper.instawalli.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

import launcher.AppHost;

import static org.junit.Assert.*;

/** Favourites and downloads: lists from the database, detail on tap, multi-select delete. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    /**
     * Set by each tap() call to the detail intent it captured, so a test can start that screen
     * afterwards.
     */
    private static Intent detail;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.mountStorage();
        // The worker opens this test's database before it answers, so downloads are stored there.
        rows(user());
    }

    @Test
    public void likesListShowsUsersLikesAndTapOpensDetail() throws Exception {
        // Two likes belong to the session user and one belongs to another key, so the list must
        // filter by user and show 101 and 103 only.
        like("101", user());
        like("102", "other");
        like("103", user());
        Activity likes = fromDrawer(R.id.nav_my_like, FavoriteActivity.class);
        assertTrue(AppHost.waitFor(() -> count(likes) == 2));
        assertEquals("[101, 103]@1", tap(likes, 1));
        // The detail pager opens at the index passed in the arguments, here 1.
        assertEquals(1, ((ViewPager) AppHost.start(detail).findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void downloadsListShowsRowsWhoseFilesExist() throws Exception {
        download("104");
        // Row 105 is stored but its file is removed, so the list should drop it while 104 and 106
        // still appear.
        assertTrue(new File(download("105")).delete());
        download("106");
        Activity downloads = fromDrawer(R.id.nav_my_wallpapter, DownloadActivity.class);
        // A poster download that an earlier test's splash started may add its own row here.
        assertTrue(AppHost.waitFor(() -> count(downloads) >= 2));
        String shown = tap(downloads, 0);
        // For a result such as "[104, 106]@0", the text between the leading bracket and "]@"
        // splits into the shown ids.
        List<String> ids = Arrays.asList(shown.substring(1, shown.indexOf("]@")).split(", "));
        // Any extra rows may come first, but 106 must directly follow 104 and 105 must be absent.
        assertTrue(shown, ids.indexOf("106") == ids.indexOf("104") + 1 && !ids.contains("105"));
        // A long click starts selection with 104 selected, and the delete action then removes it.
        cell(downloads, ids.indexOf("104")).performLongClick();
        action(downloads, R.id.menu_del).performClick();
        assertTrue(AppHost.waitFor(() -> DatabaseManager.getInstance().loadDownload("104") == null));
        shown = tap(downloads, 0);
        assertFalse(shown, Arrays.asList(shown.substring(1, shown.indexOf("]@")).split(", ")).contains("104"));
    }

    @Test
    public void selectionCountsAndDeletesSelectedThenAllThenEmptyViewCloses() throws Exception {
        for (String id : new String[] {"107", "108", "109", "110"}) like(id, user());
        // Built directly rather than from the drawer, so the controller can pause and resume the
        // same activity later.
        var controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        Activity likes = controller.get();
        assertTrue(AppHost.waitFor(() -> count(likes) == 4));
        // Trace: the long click selects position 0 (1 selected), clicks on 2 and 3 add them (3
        // selected), and a second click on 3 drops it (2 selected). Positions 0 and 2 are 107 and
        // 109, so 108 and 110 remain.
        cell(likes, 0).performLongClick();
        TextView title = likes.findViewById(R.id.action_bar_title);
        assertEquals("1 selected", title.getText().toString());
        cell(likes, 2).performClick();
        cell(likes, 3).performClick();
        assertEquals("3 selected", title.getText().toString());
        cell(likes, 3).performClick();
        assertEquals("2 selected", title.getText().toString());
        action(likes, R.id.menu_del).performClick();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[108, 110]", rows(user()));
        assertEquals("[108, 110]@1", tap(likes, 1));
        like("111", user());
        // The test relies on the pause and resume cycle reloading the list, which then picks up
        // 111 and shows 3 rows.
        controller.pause().resume();
        assertTrue(AppHost.waitFor(() -> count(likes) == 3));
        cell(likes, 0).performLongClick();
        // Delete-all works only in selection mode, so a long click enters it first.
        action(likes, R.id.menu_delall).performClick();
        assertEquals("[]", rows(user()));
        // Once the list is empty, the empty-state text is shown, and tapping it finishes the
        // screen.
        assertTrue(likes.findViewById(R.id.textView).isShown());
        likes.findViewById(R.id.textView).performClick();
        assertTrue(likes.isFinishing());
    }

    /**
     * Likes are keyed by this session id, so tests that pass it see only the current user's rows.
     */
    static String user() {
        return InstanceRegistry.getInstance(UserSession.class).getUserId();
    }

    static VSCommonItem item(String id) throws Exception {
        VSCommonItem item = new VSCommonItem();
        item.id = id;
        item.css = 1000;
        // Picture and large picture both point at the test server's image path for this id.
        item.picture = item.largePicture = AppHost.server().getBaseUrl() + "/img/wp-" + id + ".png";
        return item;
    }

    /** Stores a like as the like button does (one at a time: the row key is the time). */
    static void like(String id, String user) throws Exception {
        DbMessage message = new DbMessage(22, 11, item(id));
        message.key = user;
        DatabaseManager.getInstance().post(message);
        assertTrue(rows(user).contains(id));
        // Sleeping 2 ms gives the next like a later time key than this one.
        Thread.sleep(2);
    }

    /** Downloads as the download button does; returns the file. */
    static String download(String id) throws Exception {
        DownloadManager.getInstance().queueItem(item(id));
        // The row appears only after the download manager records it, so the test polls for it
        // before reading the destination.
        assertTrue(AppHost.waitFor(() -> DatabaseManager.getInstance().loadDownload(id) != null));
        return DatabaseManager.getInstance().loadDownload(id).getDestination();
    }

    /** The user's likes, as the database worker loads them. */
    static String rows(String user) throws Exception {
        List<List<VSCommonItem>> out = new ArrayList<>();
        DbMessage message = new DbMessage(22, 14, null);
        message.key = user;
        // out stays empty until the worker answers; the wait below blocks until then, and only the
        // first answer is read.
        message.callback = out::add;
        DatabaseManager.getInstance().post(message);
        assertTrue(AppHost.waitFor(() -> !out.isEmpty()));
        return ids(out.get(0));
    }

    static String ids(List<VSCommonItem> items) {
        // List.toString renders the ids as "[a, b]", which is the form the assertions compare
        // against.
        return items.stream().map(i -> i.id).collect(Collectors.toList()).toString();
    }

    static Activity fromDrawer(int menuId, Class<?> type) throws Exception {
        // Opens home, then fires the drawer item, and expects exactly the given activity class to
        // start next.
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        Activity next = AppHost.next(home);
        assertEquals(type, next.getClass());
        return next;
    }

    static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    static View cell(Activity a, int position) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 20);
        // The click target is the item_img view inside the cell, not the cell's root view.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_img);
    }

    /** The ids and start index of the detail screen the tap starts. */
    static String tap(Activity a, int position) throws Exception {
        cell(a, position).performClick();
        WallpaperDetailMVP.Arguments<VSCommonItem> args =
                Parcels.unwrap((detail = Shadows.shadowOf(a).getNextStartedActivity()).getParcelableExtra("TAG_ARGUMENTS"));
        // For example, two items 101 and 103 opened at index 1 give "[101, 103]@1".
        return ids(args.items) + "@" + args.currentIndex;
    }

    static View action(Activity a, int id) {
        // Finds the action-bar view whose menu item has the given id, searching through
        // ListsTest.find.
        return ListsTest.find(a, v -> v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == id);
    }
}
