/*
 * Robolectric tests for the Facebook-backed account state that home shows in its navigation
 * header, for favourites filed under the signed-in user, and for the rule that resends stored
 * error records. Each test starts with cleared server records and a cleared UserSession. Each test
 * then changes the sign-in state only through the SDK's static Profile and AccessToken, or through
 * stored preferences, and observes the result in the header, in the preferences, in the database
 * tables or in the server's reports. Every home built by startHome is kept so tearDown can run it
 * down and then reset the SDK's static state for the next test.
 */
package com.valredor.market;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.database.entity.ErrorRecord;
import com.valredor.market.database.entity.FavoriteRecord;
import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.user.UserSession;
import com.wallpaper.instawalli.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import apiserver.GalleryApiServer;
import launcher.AppHost;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A test that destroys a home itself must remove it from this list first, or tearDown would
     * destroy it a second time.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();
    private GalleryApiServer server;
    private App app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Drops reports recorded by earlier tests, so getErrorReports().get(0) refers to this
        // test's report.
        server.clearRecords();
        AppHost.mountStorage();
        app = (App) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test starts signed out in the shared session.
        session().clearUser(app);
        AppHost.signPackage();
    }

    /** Closing home stops its profile tracker. */
    @After
    public void tearDown() {
        // Runs each home through pause, stop and destroy, in that order, so the activity's own
        // teardown runs.
        for (ActivityController<HomeActivity> home : homes) home.pause().stop().destroy();
        // The SDK keeps the profile and token in static state, and that state would otherwise
        // carry over into the next test.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    private static UserSession session() {
        // The UserSession instance is taken from InstanceRegistry.
        return InstanceRegistry.getInstance(UserSession.class);
    }

    private ActivityController<HomeActivity> startHome() {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause it or destroy it later.
        homes.add(Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent(app)).setup());
        return homes.get(homes.size() - 1);
    }

    private static View header(Activity home, int id) {
        // Views are looked up inside the first header view of nav_view.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static String shownName(Activity home) {
        // Returns null when the account layout is hidden, so null stands for a header in its
        // signed-out state.
        return header(home, R.id.layout_account).getVisibility() == View.VISIBLE
                ? ((TextView) header(home, R.id.account_user_name)).getText().toString() : null;
    }

    private static boolean cancelToast() {
        // The tests expect this toast text whenever a log-in attempt ends without an account.
        return "Facebook login cancel".equals(ShadowToast.getTextOfLatestToast());
    }

    private static View likeOnDetail(HomeActivity home) throws Exception {
        // The list of fragment 1 must have bound at least one cell before its first child can be
        // clicked.
        final RecyclerView grid = ((ListHost) home.getFragmentAt(1)).getRecyclerView();
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        // AppHost.next returns the activity that home started, here the detail page, where the
        // like button is clicked once.
        final View like = AppHost.next(home).findViewById(R.id.like);
        like.performClick();
        return like;
    }

    private static List<Object> favouriteGroups() {
        final List<Object> groups = new ArrayList<>();
        // Rows of DAO 22 are read as FavoriteRecord and their groups collected in load order. The
        // tests expect the user id as the group when signed in and "" when signed out.
        for (Object row : DatabaseManager.getInstance().getDao(22).loadAll()) groups.add(((FavoriteRecord) row).getGroup());
        return groups;
    }

    private static List<Object> retryCounts() {
        final List<Object> counts = new ArrayList<>();
        // Rows of DAO 21 are read as ErrorRecord, and their retry counts collected in load order.
        for (Object row : DatabaseManager.getInstance().getDao(21).loadAll()) counts.add(((ErrorRecord) row).getRetryCounts());
        return counts;
    }

    /** Each detail page registers a log-in callback of its own; the answer still comes to home. */
    @Test
    public void signInFromHeaderAfterADetailShowsCancelToast() throws Exception {
        final HomeActivity home = startHome().get();
        final RecyclerView grid = ((ListHost) home.getFragmentAt(1)).getRecyclerView();
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        // The detail page is closed before the header sign-in, so the log-in answer has to reach
        // home and not the detail page.
        AppHost.next(home).onBackPressed();
        header(home, R.id.layout_sign_in).performClick();
        assertTrue(AppHost.waitFor(AccountTest::cancelToast));
        assertNull(shownName(home));
    }

    @Test
    public void profileShowsInHeaderAndKeepsFavouritesUnderUser() throws Exception {
        final HomeActivity home = startHome().get();
        // The profile is set directly on the SDK, and the header updates asynchronously, hence the
        // wait.
        Profile.setCurrentProfile(new Profile("u42", "Ann", null, "Lee", "Ann Lee", null));
        assertTrue(AppHost.waitFor(() -> "Ann Lee".equals(shownName(home))));
        assertEquals("u42", prefs.getString("user_id", null));
        // The stored icon URL is built from the user id, so it contains "/u42/picture".
        assertTrue(prefs.getString("user_icon", "").contains("/u42/picture"));
        likeOnDetail(home);
        assertTrue(AppHost.waitFor(() -> favouriteGroups().equals(asList("u42"))));
    }

    @Test
    public void keptSessionShownAtStart() throws Exception {
        // A user stored in the preferences is shown at start only while a current access token
        // exists; the same preferences with no token give a signed-out header and session.
        prefs.edit().putString("user_id", "u7").putString("user_name", "Kept User").commit();
        AccessToken.setCurrentAccessToken(new AccessToken("t", "app", "u7", null, null, null, null, null));
        assertEquals("Kept User", shownName(startHome().get()));
        assertEquals("u7", session().getUserId());
        AccessToken.setCurrentAccessToken(null);
        assertNull(shownName(startHome().get()));
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void signOutAndChangeAccountClearSession() throws Exception {
        final ActivityController<HomeActivity> controller = startHome();
        final HomeActivity home = controller.get();
        // Item 0 and then item 1 of the account dialog are tried, each after a fresh sign-in, and
        // each must clear the header, the session and the SDK profile.
        for (int item = 0; item < 2; item++) {
            final String name = "User " + item;
            Profile.setCurrentProfile(new Profile("u" + item, null, null, null, name, null));
            assertTrue(AppHost.waitFor(() -> name.equals(shownName(home))));
            header(home, R.id.account_img).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            assertNull(shownName(home));
            assertFalse(session().isLoggedIn());
            assertNull(Profile.getCurrentProfile());
        }
        // after "change account" the log-in starts again when home comes back
        controller.pause().resume();
        assertTrue(AppHost.waitFor(AccountTest::cancelToast));
    }

    @Test
    public void signedOutLikeFollowsFirstPrompt() throws Exception {
        final View like = likeOnDetail(startHome().get());
        // A condition that never holds makes waitFor wait out its whole limit of 3, which gives
        // the first like time to finish.
        AppHost.waitFor(() -> false, 3);
        // The first like while signed out does not select the button, sets first_dialog_prompt to
        // false and stores no favourite; the second like selects it and stores one favourite with
        // group "".
        assertFalse(like.isSelected());
        assertFalse(prefs.getBoolean("first_dialog_prompt", true));
        assertTrue(favouriteGroups().isEmpty());
        like.performClick();
        assertTrue(like.isSelected());
        assertTrue(AppHost.waitFor(() -> favouriteGroups().equals(asList(""))));
    }

    @Test
    public void storedErrorsAreReportedByTheRetryRule() throws Exception {
        final ArrayList<ErrorRecord> rows = new ArrayList<>();
        // Three rows with ids 1 to 3, message codes 500, 501 and 502, and retry counts 0, 9 and
        // 10.
        for (int retries : new int[]{0, 9, 10})
            rows.add(new ErrorRecord(rows.size() + 1, "wifi", 500 + rows.size(), "failed", null, null, null, retries));
        // The insert goes through the database message queue, so the checks after it have to poll
        // for its effect.
        DatabaseManager.getInstance().post(new DbMessage(DbMessage.DOWNLOAD_ERR_RECORD, DbMessage.INSERT, rows));
        // The port is saved so the server comes back at the address the app already uses.
        final int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        final ActivityController<HomeActivity> home;
        try {
            // server down: the row at the limit is dropped unsent, the others count one more try
            home = startHome();
            assertTrue(AppHost.waitFor(() -> retryCounts().equals(asList(1, 10))));
        } finally {
            // The server is restarted in finally, so later tests still reach it if the wait fails.
            server.start(port);
        }
        // leaving home reports again: the row at the limit is dropped, the sent one marked done
        homes.remove(home);
        home.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> retryCounts().equals(asList(10))));
        // The first report must name the package as its project and carry exactly one entry, the
        // row with code 500.
        final JSONObject report = new JSONObject(server.getErrorReports().get(0));
        assertEquals(app.getPackageName(), report.getString("project"));
        assertEquals(1, report.getJSONArray("errorlist").length());
        assertEquals(500, report.getJSONArray("errorlist").getJSONObject(0).getInt("msg_code"));
    }
}
