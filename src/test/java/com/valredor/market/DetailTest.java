/*
 * Tests the wallpaper detail screen that opens when an item in the home screen's hot grid is
 * tapped. openDetail starts home with the server's request log emptied, taps a grid cell and
 * returns the activity that tap started. page and show then read and move that activity's
 * ViewPager. The tests cover paging and on-demand page loads, the like toggle against both the
 * server and the favourites DAO, tag and author links, the picture preview and its recreation,
 * FlowLayout row measuring, and the one-time guide. DownloadTest imports these helpers statically,
 * so changing what they return affects both classes.
 */
package com.valredor.market;

import android.app.*;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.core.FavoritesDao;
import com.valredor.market.database.helper.DaoHelper;
import com.valredor.market.mvp.view.business.activity.*;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.widget.FlowLayout;
import com.wallpaper.instawalli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static launcher.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * The Robolectric application, used as the Context for intents, preferences and string
     * lookups.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens home (the stand-in's records cleared) and taps the hot item at index: its detail. */
    static Activity openDetail(int index) throws Exception {
        // The request log is emptied first, so later request assertions in a test only see
        // requests made from this point on.
        server().clearRecords();
        mountStorage();
        HomeActivity home = (HomeActivity) start(new Intent(app(), HomeActivity.class));
        // Fragment 1 of the home pager is the hot tab, the same index HomeTest reads as its hot
        // grid.
        RecyclerView grid = home.getFragmentAt(1).getView().findViewById(R.id.recyclerView);
        // More than one child means rows besides a single loading row have been laid out.
        assertTrue(waitFor(() -> grid.getChildCount() > 1));
        // A view holder exists only for an adapter position that has been laid out, so the grid is
        // scrolled first and then polled until the holder for that position appears.
        grid.scrollToPosition(index);
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(index) != null));
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The click starts the detail activity, and next(home) returns that started activity.
        return next(home);
    }

    /**
     * For a position the pager already holds, instantiateItem returns the existing fragment
     * instead of making a new one, so the view returned is the page on screen.
     */
    static View page(Activity detail) {
        ViewPager pager = detail.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static void show(Activity detail, int item) throws Exception {
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(item, false);
        // The condition is never true, so this only runs three waiting steps that let the pager's
        // page and its loaders settle.
        waitFor(() -> false, 3);
    }

    /**
     * Index 23 is the last item of the first 24-item page, so showing it asks for page 2 and the
     * adapter grows from 24 to 48. Showing 47 then loads page 3, which has 3 items, for 51.
     * Showing 50, the last of those, must not ask for page=4.
     */
    @Test
    public void pagerOpensAtTappedItemAndLoadsNextPagesAtTheLast() throws Exception {
        Activity detail = openDetail(23);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(23, pager.getCurrentItem());
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 48));
        assertTrue(server().getRequests().contains("GET /api/hot/?pagesize=24&page=2"));
        show(detail, 47);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 51));
        show(detail, 50);
        assertFalse(server().getRequests().toString().contains("page=4"));
    }

    @Test
    public void likeTogglesFavouriteRowPostsAndShowsStateAgain() throws Exception {
        PrefHelper.putBoolean(app(), "first_dialog_prompt", false);
        Activity detail = openDetail(2);
        TextView like = page(detail).findViewById(R.id.like);
        // The like count shown before the tap is the baseline for both later checks: count + 1
        // after liking, and back to count after unliking.
        int count = Integer.parseInt(like.getText().toString());
        like.performClick();
        // The server records one like, and its id identifies the tapped item for the DAO check
        // that follows.
        assertTrue(waitFor(() -> server().getLikes().size() == 1));
        String id = server().getLikes().get(0);
        FavoritesDao dao = (FavoritesDao) DatabaseManager.getInstance().getDao(22);
        assertTrue(waitFor(() -> DaoHelper.isFavorite(dao, "", id)));
        // Paging far away and back, then looking the like view up again, checks that the page
        // shows the liked state and the new count when it is shown again, not only on the view
        // that was tapped.
        show(detail, 6);
        show(detail, 2);
        like = page(detail).findViewById(R.id.like);
        assertTrue(like.isSelected());
        assertEquals(String.valueOf(count + 1), like.getText().toString());
        like.performClick();
        // A second tap on the same item removes the favourite row, clears the selected state and
        // restores the original count.
        assertTrue(waitFor(() -> !DaoHelper.isFavorite(dao, "", id)));
        assertFalse(like.isSelected());
        assertEquals(String.valueOf(count), like.getText().toString());
    }

    @Test
    public void tagsOpenTagOrCategoryListAndAuthorOpensLink() throws Exception {
        Activity detail = openDetail(1);
        ViewGroup tags = page(detail).findViewById(R.id.tagContainer);
        // Child 0 and child 2 of the tag row start the list screen with different extras: a text
        // query for the first and a category id for the third.
        tags.getChildAt(0).performClick();
        assertEquals("night", shadowOf(detail).getNextStartedActivity().getStringExtra("TAG_QUERY"));
        tags.getChildAt(2).performClick();
        assertEquals("c2", shadowOf(detail).getNextStartedActivity().getStringExtra("TAG_CATEGORY_ID"));
        // Tapping the author area starts an ACTION_VIEW intent whose URL lies under the server's
        // /page/ path.
        page(detail).findViewById(R.id.clickView).performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith(server().getBaseUrl() + "/page/"));
    }

    @Test
    public void previewShowsPictureBehindPagesWithIndicatorAndTapCloses() throws Exception {
        Activity detail = openDetail(1);
        // Tapping img2 starts the preview activity, and next(detail) returns it.
        page(detail).findViewById(R.id.img2).performClick();
        Activity preview = next(detail);
        assertTrue(waitFor(() -> preview.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE));
        ViewPager pager = preview.findViewById(R.id.moveBgViewPager);
        ViewGroup dots = preview.findViewById(R.id.pageIndicator);
        // Three indicator dots, one for each page of the preview pager.
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2, false);
        waitFor(() -> false, 3);
        // After the pager moves to page 2, the "active" child of dot 2 is fully opaque, with alpha
        // 1 within 0.01.
        assertEquals(1f, dots.getChildAt(2).findViewById(R.id.active).getAlpha(), 0.01f);
        // Tapping the pager's first child view finishes the preview.
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void recreatedPreviewShowsItsPictureAgain() throws Exception {
        Activity detail = openDetail(1);
        page(detail).findViewById(R.id.img2).performClick();
        // The preview is built from the intent the detail started, which gives an
        // ActivityController whose recreate() runs the destroy and re-create cycle.
        ActivityController<PreviewActivity> preview =
                Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        preview.recreate();
        View loading = preview.get().findViewById(R.id.loadingProgressBar);
        assertTrue(waitFor(() -> loading.getVisibility() == View.GONE));
        // Recreation must not fall back to the fail toast. The picture load has to finish and the
        // second pager page has to show its icon row again.
        assertNotEquals(app().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        ViewPager pages = preview.get().findViewById(R.id.moveBgViewPager);
        View second = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
        assertEquals(View.VISIBLE, second.findViewById(R.id.appIconsRow1).getVisibility());
    }

    /** Tag rows: each as tall as its own tags, a gone tag takes no room, wrap width is the widest row. */
    @Test
    public void tagRowsKeepTheirOwnHeightAndWidestWidth() {
        FlowLayout flow = new FlowLayout(app());
        // Widths are capped at 100 (AT_MOST). Row 1 holds the 90x50 child alone, since 90+50 >
        // 100, so its height is 50. Row 2 holds 50x10 alone, since 50+60 > 100. Row 3 holds 60x10,
        // skips the gone 30x10, and adds 20x10, for a width of 80. Height is 50+10+10 = 70 and
        // width is the widest row, 90.
        int[][] sizes = {{90, 50}, {50, 10}, {60, 10}, {30, 10}, {20, 10}};
        for (int[] size : sizes) flow.addView(new View(app()), new ViewGroup.MarginLayoutParams(size[0], size[1]));
        flow.getChildAt(3).setVisibility(View.GONE);
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(90, flow.getMeasuredWidth());
        assertEquals(70, flow.getMeasuredHeight());
        flow.layout(0, 0, 100, 70);
        // Children 2 and 4 share row 3, which starts at 50+10 = 60. Child 4 sits right after child
        // 2's 60 px, because the gone child 3 adds no width.
        assertEquals(60, flow.getChildAt(2).getTop());
        assertEquals(60, flow.getChildAt(4).getTop());
        assertEquals(60, flow.getChildAt(4).getLeft());
    }

    @Test
    public void firstRunGuideShowsOnceAndHidesAfterItsDelay() throws Exception {
        // The first detail opened shows the guide, which hides by itself within 50 waiting steps.
        Activity detail = openDetail(1);
        assertTrue(detail.findViewById(R.id.newGuideFrameLayout).isShown());
        assertTrue(waitFor(() -> !detail.findViewById(R.id.newGuideFrameLayout).isShown(), 50));
        Activity again = openDetail(2);
        waitFor(() -> false, 3);
        // On a second detail screen the guide view is not in the hierarchy at all.
        assertNull(again.findViewById(R.id.newGuideFrameLayout));
    }
}
