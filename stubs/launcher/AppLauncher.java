// The start command (see README): runs the app in Robolectric, its host here, against the gallery
// API stand-in, lets it reach the home screen, prints the texts the screen shows and writes a
// screenshot to target/screen.png.
package launcher;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.recycler.RecyclerPresenter;
import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.mvp.view.business.activity.HomeActivity;
import com.wallpaper.instawalli.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static Activity current;

    public static void main(String[] args) {
        final Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + AppHost.server().getBaseUrl());
        AppHost.mountStorage();
        current = AppHost.launchApp();
        System.out.println("Started " + current.getClass().getSimpleName());
        // Goes through the splash (or the first-run guide, by its start button) to the home screen.
        final boolean home = AppHost.waitFor(() -> {
            final Activity next = AppHost.next(current);
            if (next != null) {
                current = next;
                System.out.println("Started " + current.getClass().getSimpleName());
            }
            final View startButton = current.findViewById(R.id.startButton);
            if (startButton != null && startButton.isShown()) startButton.performClick();
            return current instanceof HomeActivity;
        });
        if (!home) throw new AssertionError("the home screen was not reached");
        final HomeActivity homeActivity = (HomeActivity) current;
        AppHost.waitFor(() -> {
            final RecyclerView list = ((ListHost) homeActivity.getFragmentAt(1)).getRecyclerView();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        // Lets the thumbnails arrive.
        AppHost.waitFor(() -> false, 20);
        final List<String> texts = new ArrayList<>();
        AppHost.texts(current.getWindow().getDecorView(), texts);
        System.out.println("Home screen texts:");
        for (String text : texts) System.out.println("  " + text);
        final VSHttpListData<?> hot = (VSHttpListData<?>) ((RecyclerPresenter) homeActivity.getPresenterAt(1)).getModel().getModel();
        System.out.println("Hot tab, " + hot.getListItemCount() + " items:");
        for (Object item : hot.getItemList())
            System.out.println("  " + ((VSCommonItem) item).pictureTitle + " by " + ((VSCommonItem) item).authorName);
        AppHost.screenshot(current, "target/screen.png");
        System.out.println("Screenshot: target/screen.png");
    }
}
