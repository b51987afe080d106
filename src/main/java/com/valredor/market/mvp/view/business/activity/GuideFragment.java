package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wallpaper.instawalli.R;

/**
 * Fragment showing the guide layout.
 */
public class GuideFragment extends Fragment {
    private final boolean disabled = false;
    /**
     * Stays unused; kept only as the class's simple name.
     */
    private final String tag = getClass().getSimpleName();

    private ImageView logoView;
    private TextView startButton = null;
    private TextView privacyText;
    private SmoothViewPager pager = null;
    private GuideHandler autoScrollHandler = new GuideHandler(this);
    private int[] guideImages = new int[]{
            R.drawable.wel1,
            R.drawable.wel2,
            R.drawable.wel3
    };
    /**
     * Derived once from the image table, so adding an image also extends the scroll range; with 3
     * images the last index is 2.
     */
    private final int pageCount = guideImages.length;
    private View.OnClickListener clickListener = new GuideClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);

    /**
     * Default constructor.
     */
    public GuideFragment() {
    }

    /**
     * Scroll through wallpaper images.
     */
    final void scrollToNext() {
        int cur = pager.getCurrentItem();
        // Stops at the last page; auto-scroll does not wrap around to the first.
        if (cur < pageCount - 1) {
            // Scrolls to the next page with animation (true).
            pager.setCurrentItem(++cur, true);
        }
    }

    /**
     * Inflates the guide layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    /**
     * Called to perform clean-up-on-exit code.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != logoView) {
            logoView.setImageBitmap(null);
            logoView = null;
        }
    }

    /**
     * Called when the guide layout is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending scroll message while the fragment is not in front.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called when the guide layout is ready for visual interaction.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    /**
     * Called immediately after view created. Binds the sub views and
     * sets up the pager.
     *
     * @param view               Newly created view instance
     * @param savedInstanceState Saved state if any
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the pager is set up, which dereferences them.
        bindViews(view);
        setupViewPager();
    }

    /**
     * Stop automatic scrolling.
     */
    final void stopAutoScroll() {
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Start automatic scrolling.
     */
    final void startAutoScroll() {
        // Each call schedules a single step; the handler does not repost, so the page listener
        // restarts it after each idle state.
        autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Initialize the {@link ViewPager} to show the default
     * 3 pages.
     */
    private void setupViewPager() {
        logoView.setImageResource(R.drawable.open_logo);
        startButton.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
        // Requires a non-null activity; the adapter throws otherwise.
        pager.setAdapter(new GuidePagerAdapter(this, getActivity(), guideImages));
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Bind sub views to the layout view.
     *
     * @param view The guide layout view
     */
    private void bindViews(View view) {
        logoView = (ImageView) view.findViewById(R.id.installWally);
        pager = (SmoothViewPager) view.findViewById(R.id.viewPager);
        startButton = (TextView) view.findViewById(R.id.startButton);
        privacyText = (TextView) view.findViewById(R.id.spText);
    }
}
