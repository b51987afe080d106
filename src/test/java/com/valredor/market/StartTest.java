/*
 * Starts the app under Robolectric through AppHost and follows each newly started activity,
 * clicking the start button whenever it is shown, until HomeActivity is current. It then checks
 * that the home tab bar holds three tabs and that the selected tab reads "Hot".
 */
package com.valredor.market;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.wallpaper.instawalli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Activity current;

    @Test
    public void launcherReachesHomeWithThreeTabs() throws Exception {
        AppHost.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        current = AppHost.launchApp();
        assertTrue(AppHost.waitFor(() -> {
            final Activity next = AppHost.next(current);
            // Only a non-null result from AppHost.next replaces current, so the start button is
            // always looked up on the latest activity reached.
            if (next != null) current = next;
            final View start = current.findViewById(R.id.startButton);
            if (start != null && start.isShown()) start.performClick();
            return current instanceof HomeActivity;
        }));
        final TabLayout tabs = current.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hot", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }
}
