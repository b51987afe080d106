package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valredor.market.mvp.list.ListPresenter;
import com.wallpaper.instawalli.R;

/**
 * Activity with tabs over a ViewPager. Each page gets a fragment from createFragment and a
 * presenter from createPresenter; the fragment takes its presenter back through getPresenterAt.
 * The layout set in initLayout must hold a TabLayout with the id tabLayout and a ViewPager with
 * the id viewPager.
 */
public abstract class BaseViewPagerActivity extends BaseActivity
        implements PresenterProvider, ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Keyed by page position. Presenters live as long as the activity, while the pager may destroy
     * and recreate page fragments.
     */
    private final SparseArray<ListPresenter> presenters = new SparseArray<>();
    /**
     * Holds the last fragment instantiated for each position. An entry is replaced when the pager
     * instantiates that page again.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Redeclared abstract because the base layout has no tabLayout or viewPager; every subclass
     * must supply both.
     */
    @Override
    protected abstract void initLayout();

    /**
     * Called from setupContent once the pager exists; the subclass calls setTabs here.
     */
    protected abstract void initTabs();

    protected abstract Fragment createFragment(int pageId);

    protected abstract ListPresenter createPresenter(int pageId);

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Registered before initTabs, so page changes made while the tabs are set up can reach
        // onPageChanged.
        viewPager.addOnPageChangeListener(this);
        initTabs();
    }

    /**
     * One page per entry of the string array, titled by it. The presenters of all pages are
     * created here, before any page fragment asks for one, then initialPage is selected.
     */
    protected void setTabs(int arrayRes, int initialPage) {
        final String[] titles = getResources().getStringArray(arrayRes);
        for (int i = 0; i < titles.length; i++) {
            // Page ids equal tab positions, from 0 to titles.length - 1.
            final ListPresenter presenter = createPresenter(i);
            // Each presenter gets this activity as its context. onDestroy detaches it.
            presenter.attachContext(this);
            presenters.put(i, presenter);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // No animation, so opening on a later page shows no scroll.
        viewPager.setCurrentItem(initialPage, false);
    }

    public int getPageCount() {
        // Valid only after setTabs; before that pagerAdapter is null.
        return pagerAdapter.getCount();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns null for a page the pager has not instantiated yet.
     */
    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @Override
    public ListPresenter getPresenterAt(int pageId) {
        return presenters.get(pageId);
    }

    /**
     * Hook for the subclass, called while the pages scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hook for the subclass, called when a new page becomes the selected one.
     */
    protected void onPageChanged(int position) {
    }

    /**
     * The page fragments have detached from their presenters by now, so each presenter is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager then keeps no reference back to this activity as a listener.
        viewPager.removeOnPageChangeListener(this);
        for (int i = 0; i < presenters.size(); i++) {
            presenters.valueAt(i).detachContext();
        }
        presenters.clear();
        fragments.clear();
    }

    /**
     * Gives each page the fragment of createFragment, titled from the tab array, and records the
     * fragment the pager actually shows (a restored one after recreation).
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for this position. A
            // restored fragment is reused without calling it.
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count come from the same array, so every position the pager asks for
            // is in range.
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
