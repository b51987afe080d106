package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.valredor.market.ThreadHelper;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.download.model.DownloadProgress;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.interfaces.WallpaperDetailPagerView;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.widget.LoadingDialog;
import com.wallpaper.instawalli.R;

import org.parceler.Parcels;

import java.util.Observable;
import java.util.Observer;

/**
 * Wallpaper detail screen: a pager with one {@link WallpaperDetailFragment} per item of the list it
 * was opened from, loading more items at the end. It also observes the download a page starts and
 * shows its progress.
 */
public class WallpaperDetailActivity extends AppCompatActivity implements WallpaperDetailPagerView, Observer {

    /**
     * Progress of the running download; the download runnables dismiss it when it ends.
     */
    LoadingDialog progressDialog;

    private ViewPager viewPager;
    private WallpaperDetailPresenter presenter;

    /**
     * The arguments travel wrapped under TAG_ARGUMENTS.
     */
    public static Intent newIntent(Context context, WallpaperDetailMVP.Arguments<VSCommonItem> arguments) {
        final Intent intent = new Intent(context, WallpaperDetailActivity.class);
        intent.putExtra("TAG_ARGUMENTS", Parcels.wrap(arguments));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Created once here; onDestroy dismisses it, and getProgressDialog reuses it for every
        // download.
        progressDialog = new LoadingDialog(this);

        final WallpaperDetailMVP.Arguments<VSCommonItem> arguments =
                Parcels.unwrap(getIntent().getParcelableExtra("TAG_ARGUMENTS"));
        presenter = new WallpaperDetailPresenterBuilder()
                .setArguments(arguments)
                .setItemClass(VSCommonItem.class)
                .build();
        // The model needs the context; the pager is bound once the presenter has its model.
        presenter.attachContext(this);
        presenter.attachPagerView(this);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog also stops the observation of a running download.
        progressDialog.dismiss();
        // Detaching happens in reverse of the attach order in onCreate.
        presenter.detachView();
        presenter.detachContext();
        super.onDestroy();
    }

    /**
     * Results, such as a Facebook login, go on to the page on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the fragment manager can dispatch the result before the presenter
        // sees it.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog for the next download, set back to 0.
     */
    public LoadingDialog getProgressDialog() {
        // Without the reset a new download would show the last one's final progress.
        progressDialog.setProgress(0);
        return progressDialog;
    }

    /**
     * Asks for a store rating when the config enables it (rating_show) and at least rating_day
     * whole days have passed since it was last asked.
     */
    public void showRatingDialog() {
        final boolean ratingShow = PrefHelper.getBoolean(this, "rating_show");
        final int ratingDays = PrefHelper.getInt(this, "rating_day");
        final long lastShowTime = VSPref.getLong(this, VSPref.LAST_GP_RATING_SHOW_TIME);
        // Whole days, rounded down: 47 hours give 1. The divisor is 86,400,000 ms, which fits in
        // an int, and the difference is a long. A rating_day of 0 or less asks on every call.
        final long days = (System.currentTimeMillis() - lastShowTime) / (1000 * 60 * 60 * 24);
        if (ratingShow && days >= ratingDays) {
            // Stored before showing, so even a dismissed dialog waits rating_day days until the
            // next ask.
            VSPref.set(this, VSPref.LAST_GP_RATING_SHOW_TIME, System.currentTimeMillis());
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.rating_title)
                    .setMessage(R.string.rating_content)
                    .setPositiveButton(R.string.rating_now, null)
                    .setNegativeButton(R.string.rating_later, null)
                    .create();
            // The buttons exist only once the dialog is shown, so their listeners are set after
            // show().
            dialog.show();
            // The buttons get their own listeners, which close the dialog themselves.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RateAppClickListener(this, dialog));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissDialogClickListener(this, dialog));
        }
    }

    /**
     * Called on the download thread: the progress goes to the dialog, and status 2 (done) or 3
     * (failed) is reported on the main thread.
     */
    @Override
    public void update(Observable observable, Object o) {
        // The cast requires that only DownloadProgress objects are observed.
        int progress = ((DownloadProgress) observable).getProgress();
        int state = ((DownloadProgress) observable).getStatus();
        progressDialog.setProgress(progress);
        if (state == 2) {
            // Any other status only moves the progress.
            ThreadHelper.getInstance().runOnMainThread(new DownloadSuccessRunnable(this));
        } else if (state == 3) {
            ThreadHelper.getInstance().runOnMainThread(new DownloadFailRunnable(this));
        }
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public FragmentManager getPagerFragmentManager() {
        // The pager's fragments belong to the activity's support FragmentManager.
        return getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
