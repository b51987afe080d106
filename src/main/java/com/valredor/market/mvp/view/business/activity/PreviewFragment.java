/*
 * Full-screen wallpaper preview: a three-page pager of mock home screens over the chosen
 * wallpaper, with a dot indicator that follows the selected page. The item arrives
 * Parceler-wrapped under TAG_ITEM in arguments or saved state. onViewCreated builds the indicator
 * and pager, opens on the middle page, and loads the image from the downloaded file when a
 * download record exists, else from the network URL. PreviewImageTarget sets the bitmap as the
 * pager's moving background and hides the progress bar.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.view.base.BaseFragment;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.AppUtils;
import com.valredor.market.widget.MoveBgViewPager;
import com.valredor.market.widget.indicator.IndicatorItem;
import com.valredor.market.widget.indicator.PageIndicator;
import com.wallpaper.instawalli.R;

import java.io.File;

import org.parceler.Parcels;

public class PreviewFragment extends BaseFragment {

    /**
     * Package-visible so IndicatorPageListener and PreviewImageTarget can reach them; all are null
     * after onDestroy, which the image target checks.
     */
    MoveBgViewPager viewPager;
    PageIndicator pageIndicator;
    ProgressBar loadingBar;

    private HomePagerAdapter pagerAdapter;
    private VSCommonItem item;

    /**
     * Shared by the indicator and the adapter, so the dot count always matches the page count.
     */
    private final int pageCount = 3;

    /**
     * Created with the fragment, removed from the pager in onDestroy and then nulled.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Parcelable parcelable = null;
        // Saved state wins over arguments, so a recreated fragment uses the copy written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            parcelable = savedInstanceState.getParcelable("TAG_ITEM");
        } else {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                parcelable = bundle.getParcelable("TAG_ITEM");
            }
        }
        // With neither source holding an item, creation fails at once.
        if (parcelable == null) {
            throw new NullPointerException();
        }
        item = Parcels.unwrap(parcelable);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key onCreate reads, so the preview keeps its item across recreation.
        outState.putParcelable("TAG_ITEM", Parcels.wrap(item));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_preview, container, false);
        return view;
    }

    @Override
    public void onDestroy() {

        // Assumes onViewCreated ran; otherwise viewPager is still null here.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;

        viewPager = null;
        pageIndicator = null;
        loadingBar = null;
        pagerAdapter = null;
        item = null;

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);

        pageIndicator = (PageIndicator) view.findViewById(R.id.pageIndicator);
        // One indicator item per page, indexed 0 to pageCount minus 1.
        for (int i = 0; i < pageCount; i++) {
            pageIndicator.addItem(i, new IndicatorItem(), false);
        }

        viewPager = (MoveBgViewPager) view.findViewById(R.id.moveBgViewPager);
        // Added before setCurrentItem so the indicator follows the jump to the middle page.
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pageCount);
        viewPager.setAdapter(pagerAdapter);
        // Page 1, the middle of three, is the one where PreviewPageFragment shows the app icon
        // rows.
        viewPager.setCurrentItem(1);

        final DatabaseManager databaseManager = DatabaseManager.getInstance();
        // A download record means a local copy exists, and its destination file is loaded instead
        // of the URL.
        final DownloadRecord record = databaseManager.loadDownload(item.id);
        final int imageWidth = -1;
        // Only the screen height from GlobalData sizes the requested URL.
        final int imageHeight = InstanceRegistry.getInstance(GlobalData.class).heightPixels;
        final Object pictureUrl = AppUtils.buildImageUrl(item.picture, imageWidth, imageHeight);
        // Glide is bound to this fragment's lifecycle; the bitmap goes to PreviewImageTarget,
        // which checks for a destroyed view before using it.
        Glide.with(this)
                .load(record != null ? new File(record.getDestination()) : pictureUrl)
                .asBitmap()
                .into(new PreviewImageTarget(this));
    }
}
