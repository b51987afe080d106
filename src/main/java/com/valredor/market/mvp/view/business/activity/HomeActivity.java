/*
 * Main screen: a three-page pager of weekly cards, hot wallpapers and categories under a toolbar
 * with a side navigation drawer. The base pager activity calls createFragment and createPresenter
 * for each page id and pairs them by index. onPageChanged and onPageScrolled refresh page
 * presenters as pages come into view. setupContent creates a HomeController that drives the drawer
 * header through showInfo, showSignIn and showUpgradeDialog; the controller follows the activity's
 * pause, resume and destroy. The options menu toggles page 1 between one and two columns. Back
 * presses close the drawer first, then either show an ad bottom sheet or need a second press
 * within two seconds.
 */
package com.valredor.market.mvp.view.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.advertisement.AdResult;
import com.valredor.market.advertisement.admob.widget.AdmobThumbnail;
import com.valredor.market.analytics.EventTracker;
import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.image.CircleCropTransformation;
import com.valredor.market.mvp.interfaces.HomeController;
import com.valredor.market.mvp.interfaces.WallpaperDetailPageView;
import com.valredor.market.mvp.list.ListPresenter;
import com.valredor.market.mvp.list.LoadState;
import com.valredor.market.mvp.recycler.PagerPresenterBuilder;
import com.valredor.market.mvp.recycler.RecyclerPresenter;
import com.valredor.market.mvp.recycler.RecyclerPresenterBuilder;
import com.valredor.market.mvp.recycler.WallpaperDetailPresenterBuilder;
import com.valredor.market.mvp.view.base.BaseViewPagerActivity;
import com.valredor.market.mvp.view.base.ExploreFragmentBuilder;
import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.mvp.view.business.weekly.FragmentBuilder;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.util.ShareUtils;
import com.valredor.market.widget.GridSpacingItemDecoration;
import com.wallpaper.instawalli.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class HomeActivity extends BaseViewPagerActivity implements NavigationView.OnNavigationItemSelectedListener,
        WallpaperDetailPageView, FirstJumpListener {

    /**
     * Milliseconds that the first-jump guide stays on screen before HideViewRunnable is posted to
     * run.
     */
    private final long guideDelay = 4000L;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed finishes only if the
     * next press comes within 2000 ms of it.
     */
    private long lastBackPressed;
    /**
     * Created in setupContent and set to null in onDestroy, which is why the lifecycle callbacks
     * check it for null before use.
     */
    HomeController controller = null;
    /**
     * When true at onResume, the controller is asked to log in again once and the flag is cleared;
     * only onResume reads it in this class.
     */
    boolean needsRefresh = false;
    /**
     * Lets the first onPageScrolled call refresh only the current page and not also the next one.
     */
    private boolean skipFirstScroll = true;
    /**
     * True only while page 1 (hot wallpapers) is current; the menu callbacks return it, so the
     * layout toggle menu shows only on that page.
     */
    private boolean listLayout = false;

    private LinearLayout signInLayout;
    private LinearLayout accountLayout;
    private ImageView avatarView;
    private TextView userNameView;


    /**
     * Fills the four header fields that showInfo and showSignIn use; until this runs, those
     * methods return early because the layouts are still null.
     */
    private void initNavHeader(NavigationView navigationView) {
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_home);
        signInLayout = (LinearLayout) headerView.findViewById(R.id.layout_sign_in);
        accountLayout = (LinearLayout) headerView.findViewById(R.id.layout_account);
        avatarView = (ImageView) accountLayout.findViewById(R.id.account_img);
        userNameView = (TextView) accountLayout.findViewById(R.id.account_user_name);
        avatarView.setOnClickListener(new HomeMenuClickListener(this));
        // The lambda reads controller when clicked, not when created, so it works even though
        // setupContent assigns controller after this method runs.
        signInLayout.setOnClickListener(v -> controller.logInAgain());
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * A page whose presenter is missing surfaces as a NullPointerException, which is swallowed so
     * the call simply does nothing.
     */
    private void refreshPresenter(final int pos) {
        try {
            getPresenterAt(pos).onRefresh();
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Logs a Base64 SHA digest of each certificate the app is signed with under the "KeyHash:"
     * debug tag; a lookup or algorithm failure is ignored, so startup carries on.
     */
    private void checkKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    /**
     * Builds and shows a bottom-sheet dialog on exit. If ads are enabled and the AdManager holds a
     * quit ad, the sheet shows that native ad and uses moreFun as its call-to-action. Otherwise it
     * shows a built-in image and gives moreFun a LogAdClickListener.
     */
    private void showQuitSheet() {

        // Init AdView
        final View adDialogView = getLayoutInflater().inflate(R.layout.quit_app_bottom_sheet, null);
        final NativeContentAdView adView = (NativeContentAdView) adDialogView.findViewById(R.id.nativeContentAdView);
        final ImageView imageView = (ImageView) adDialogView.findViewById(R.id.adImage);
        final View moreFun = adDialogView.findViewById(R.id.moreFunButton);
        final View quitButton = adDialogView.findViewById(R.id.quitButton);

        // This read defaults to false, so a missing "ads_show" value shows the built-in image even
        // though the sheet itself was opened.
        final boolean admobShow = PrefHelper.getBoolean(this, "ads_show", false);

        // Get AdResult
        AdManager adManager = InstanceRegistry.getInstance(AdManager.class);
        AdResult adResult = adManager.getQuitAd();
        // With no stored ad result, ad stays null and the sheet falls back to the default image
        // below.
        NativeContentAd ad = adResult != null ? (NativeContentAd) adResult.getValue() : null;

        // Show bottom sheet
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.setContentView(adDialogView);
        mBottomSheetDialog.setCancelable(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the screen width, fits
        // its content's height and, with BOTTOM gravity, sits at the bottom edge.
        mBottomSheetDialog.getWindow().setLayout(-1, -2);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        mBottomSheetDialog.show();
        // The quit button gets ExitAdClickListener in both the ad and no-ad cases.
        quitButton.setOnClickListener(new ExitAdClickListener(this, adView));

        if (admobShow && ad != null) {
            final List<NativeAd.Image> images = ad.getImages();
            // Only the first image of the ad is shown; an ad with no images leaves the image view
            // empty but still binds the ad below.
            if (images != null && !images.isEmpty()) {
                final NativeAd.Image image = images.get(0);
                Glide.with(this).load(image.getUri())
                        .crossFade().priority(Priority.HIGH)
                        .into(imageView);
            }

            adView.setCallToActionView(moreFun);
            adView.setNativeAd(ad);
        } else Glide.with(this).load(R.drawable.default_quit_ad)
                .crossFade().priority(Priority.HIGH).into(imageView);

        // The same condition as the else branch above: without a native ad bound to it, moreFun
        // needs its own click handler.
        if (!admobShow||ad == null)
            moreFun.setOnClickListener(new LogAdClickListener(this,adView));
    }

    /**
     * Flips the stored layout type between one and two columns, then rebuilds page 1 to match. It
     * builds a new spacing decoration, passes the loaded list data through DefaultPostHandler
     * again, swaps the old decoration on the RecyclerView for the new one and redraws all items.
     * Any NullPointerException, for example when page 1 has no presenter, fragment or model yet,
     * stops the remaining steps, but the preference has already been flipped by then.
     */
    private void toggleLayout() {
        if (VSPref.getInt(this, "LAYOUT_TYPE") == VSPref.LAYOUT_ONE_COLUMN)
            VSPref.set(this, "LAYOUT_TYPE", VSPref.LAYOUT_TWO_COLUMN);
        else VSPref.set(this, "LAYOUT_TYPE", VSPref.LAYOUT_ONE_COLUMN);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.home_image_space);
        RecyclerView.ItemDecoration newDecor = AppUtils.createItemDecoration(this, spacing);
        try {
            final RecyclerPresenter presenter1 = (RecyclerPresenter) getPresenterAt(1);
            final RecyclerView recycler = ((ListHost) getFragmentAt(1)).getRecyclerView();

            new DefaultPostHandler(this).onPostHandle((VSHttpListData)
                    presenter1.getModel().getModel());
            RecyclerView.ItemDecoration itemDecoration = presenter1.getDecoration();
            // The old decoration is removed before the new one is added so the two spacings don't
            // stack.
            if (itemDecoration != null) recycler.removeItemDecoration(itemDecoration);

            recycler.addItemDecoration(newDecor);
            // Apply to presenter
            presenter1.setDecoration(newDecor);
            presenter1.getAdapter().notifyDataSetChanged();
        } catch (NullPointerException ignored) {
        }
    }

    /***************** Event Binding ****************/


    @Override
    public Context getContext() {
        return HomeActivity.this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page 0 is skipped here because onPageChanged refreshes it. Example: with 3 pages, a
        // scroll at position 1 refreshes page 1 and, after the first call, page 2 as well.
        if (position != 0) refreshPresenter(position);
        if (skipFirstScroll) {
            skipFirstScroll = false;
            return;
        }
        // The bound check stops a refresh past the last page; on page 2 of 3, position + 1 is 3
        // and nothing more is refreshed.
        if (position + 1 < getPageCount()) refreshPresenter(position + 1);
    }

    @Override
    public void showUpgradeDialog(final Context context) {

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        builder.setTitle(R.string.upgrade_title);

        // A message stored in preferences takes priority; an empty or missing one falls back to
        // the built-in upgrade text.
        String upgradeContent = PrefHelper.getString(context, "upgrade_content");
        if (TextUtils.isEmpty(upgradeContent))
            upgradeContent = context.getResources().getString(R.string.upgrade_content);
        builder.setMessage(upgradeContent);

        builder.setPositiveButton(R.string.upgrade_update, new HomeDialogClickListener(this));

        // A null listener means "later" only dismisses the dialog.
        builder.setNegativeButton(R.string.upgrade_later, null);

        builder.show();

        EventTracker.trackEvent(context, "U_POPUP", null);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // A click on the toolbar goes to HomeScrollTopListener.
        toolbar.setOnClickListener(new HomeScrollTopListener(this));

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        initNavHeader(navigationView);

        // The controller is attached both as page view and as view of this activity, so it can
        // drive the drawer header and the upgrade dialog.
        controller = new HomePresenter();
        controller.attachPageView(this);
        controller.attachView(this);
    }

    @Override
    public void showInfo(final String url, final String userName) {
        // Called before initNavHeader has run, the method returns early.
        if (accountLayout == null || signInLayout == null) return;

        accountLayout.setVisibility(View.VISIBLE);
        signInLayout.setVisibility(View.INVISIBLE);

        // A null URL or user name leaves the previous avatar or name in place; the avatar is
        // cropped to a circle, with the launcher icon shown while it loads.
        if (url != null)
            Glide.with(this).load(url).crossFade().priority(Priority.IMMEDIATE)
                    .transform(new CircleCropTransformation(this))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(avatarView);

        if (userName != null)
            userNameView.setText(userName);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_my_wallpapter) {
            Intent intent = new Intent(this, DownloadActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_my_like) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);


        } else if (id == R.id.nav_rate_me) {
            ShareUtils.openStorePage(this, getPackageName());

        } else if (id == R.id.nav_share_us) {
            EventTracker.trackEvent(this, "A0007", null);
            AppUtils.shareLink(this, R.string.app_name, R.string.share_app, R.string.share_app_content);

        } else if (id == R.id.nav_follow_us) {
            ShareUtils.openProfilePage(this, "exampleaccount");
        } else if (id == R.id.nav_know_more) {
            startActivity(AboutActivity.newIntent(this));
        }

        // The drawer is closed after any item, including ids not matched above, and true marks the
        // item as handled.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void showSignIn() {
        // Like showInfo, returns early until the header views exist.
        if (accountLayout == null || signInLayout == null) return;
        accountLayout.setVisibility(View.INVISIBLE);
        signInLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageChanged(final int position) {
        // Page 0 is refreshed on selection, because onPageScrolled never refreshes position 0.
        if (position == 0) refreshPresenter(position);

        switch (position) {
            case 0: {
                EventTracker.trackEvent(this, "W0001", null);
                break;
            }
            case 2: {
                EventTracker.trackEvent(this, "C00001", null);
                break;
            }
            default:
                break;
        }
        // Toggles menu visibility: invalidateOptionsMenu makes onPrepareOptionsMenu return the new
        // value.
        listLayout = position == 1;
        invalidateOptionsMenu();
    }

    @Override
    protected Fragment createFragment(final int pageId) {
        Fragment fragment;
        switch (pageId) {
            case 0:
                fragment = new FragmentBuilder().setPageId(pageId).build();
                break;
            case 1:
                fragment = new JumpFragmentProvider().setEnabled(true)
                        .setPageId(pageId).build();
                break;
            case 2:
                fragment = new ExploreFragmentBuilder().setEnabled(true)
                        .setPageId(pageId).build();
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
        return fragment;
    }

    @Override
    protected ListPresenter createPresenter(final int pageId) {
        ListPresenter presenter = null;
        final int spacing = getResources().getDimensionPixelSize(R.dimen.home_image_space);
        switch (pageId) {
            case 0: {
                presenter = new PagerPresenterBuilder().setUseCache(true)
                        .setPaging(true)
                        .setUrl("http://api.wallpaper.example/api/weekly/list/?pagesize=24")
                        .setItemClass(VSCommonItem.class)
                        .build();
                break;
            }
            case 1: {
                final RecyclerView.ItemDecoration decor =
                        AppUtils.createItemDecoration(this, spacing);
                presenter = new WallpaperDetailPresenterBuilder().setUseCache(true)
                        .setLayoutType(2).setColumnCount(2)
                        .setPaging(true).setUrl("http://api.wallpaper.example/api/hot/?pagesize=24")
                        .setItemClass(VSCommonItem.class)
                        .setPostHandler(new DefaultPostHandler(this))
                        .setDecoration(decor)
                        .build();
                break;
            }
            case 2: {
                final RecyclerView.ItemDecoration decor = new GridSpacingItemDecoration(spacing);
                presenter = new RecyclerPresenterBuilder().setUseCache(true)
                        .setLayoutType(2).setColumnCount(2)
                        .setPaging(true).setUrl("http://api.wallpaper.example/api/category/list/?pagesize=24")
                        .setItemClass(VSCommonItem.class)
                        .setPostHandler(new DefaultPostHandler(this))
                        .setDecoration(decor)
                        .build();
                break;
            }
        }
        return presenter;
    }

    /**
     * The two items are sign out and change account; LogoutDialogClickListener gets the tapped
     * index, and the negative button only dismisses.
     */
    public void showSignOutDialog(Context context) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(context);

        builder.setItems(
                new String[]{
                        getString(R.string.facebook_sign_out),
                        getString(R.string.facebook_change_account)},
                new LogoutDialogClickListener(this, context));

        builder.setNegativeButton(R.string.sign_in_next_time, null);

        builder.show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_home);
        // Runs after setContentView, so the signing key digest is logged once per activity
        // creation.
        checkKeyHash();
    }

    @Override
    protected void initTabs() {
        setTabs(R.array.home_tab_array, 1);
    }

    @Override
    public void onFirstJump() {

        // Inflating replaces the stub in the layout, so the guide is set up only while the stub is
        // still found.
        final ViewStub stub = (ViewStub) findViewById(R.id.homeNewGuide);
        if (stub != null) {
            stub.inflate();
            final TextView guideImg = (TextView) findViewById(R.id.guideImage);
            guideImg.setGravity(Gravity.CENTER);
            guideImg.setBackgroundResource(R.drawable.background_guide_up);
            guideImg.setText(getString(R.string.home_new_guide));
            final View guide_hide = findViewById(R.id.newGuideFrameLayout);
            if (guide_hide != null) guide_hide.
                    setOnClickListener(new HideViewClickListener(this, guide_hide));
            // The guide hides itself after guideDelay (4000 ms) unless it was tapped away first;
            // both paths use the same guide_hide view.
            guideImg.postDelayed(new HideViewRunnable(this, guide_hide), guideDelay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the controller, which is still set at this point because it is
        // cleared only in onDestroy.
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Unlike showQuitSheet, this read passes no default value.
        boolean show = PrefHelper.getBoolean(getContext(), "ads_show");
        if (show) showQuitSheet();
        else {
            // Example: a press at t=10000 ms shows the toast; a second press at 11500 ms is 1500
            // ms later (not more than 2000) and finishes; a press at 12500 ms would show the toast
            // again and reset the time.
            if (System.currentTimeMillis() - lastBackPressed > 2000L) {
                Toast.makeText(getApplicationContext(),
                        R.string.exit_toast, Toast.LENGTH_SHORT).show();
                lastBackPressed = System.currentTimeMillis();
            } else finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final int type = VSPref.getInt(this, "LAYOUT_TYPE");
        final MenuItem menuGrid = menu.findItem(R.id.menu_change_layout);
        // The icon reflects the layout currently stored.
        if (type == VSPref.LAYOUT_TWO_COLUMN)
            menuGrid.setIcon(R.drawable.ic_top_lattice);
        else menuGrid.setIcon(R.drawable.ic_top_list);
        // Returning false hides the menu, so the layout toggle is available only while page 1 is
        // current.
        return listLayout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_home_menu, menu);
        // Same rule as onPrepareOptionsMenu: the menu is shown only when listLayout is true.
        return listLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is detached before it is destroyed and then cleared, so the null checks
        // in onPause, onResume and onActivityResult hold afterwards.
        if (controller != null) {
            controller.detachView();
            controller.destroy();
            controller = null;
        }
        AdmobThumbnail.destroyAll();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hasHandled = true;
        int id = item.getItemId();
        // The layout is switched only while page 1's presenter is idle, so a load in progress
        // never sees its decoration or item layout change. A missing presenter leaves idle false,
        // and the item still counts as handled.
        if (id == R.id.menu_change_layout) {
            boolean idle = false;
            try {
                idle = ((RecyclerPresenter) getPresenterAt(1)).getState() == LoadState.Idle;
            } catch (NullPointerException ignored) { }

            if (idle){
                toggleLayout();
                invalidateOptionsMenu();
            }
        } else hasHandled = super.onOptionsItemSelected(item);
        return hasHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) controller.pause();
        // App event logging is turned off on pause and back on in onResume, matching the
        // activity's visible span.
        AppEventsLogger.deactivateApp(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.resume();
            // A pending re-login runs once after resume and then the flag is cleared.
            if (needsRefresh) {
                controller.logInAgain();
                needsRefresh = false;
            }
        }

        AppEventsLogger.activateApp(getApplication());
    }
}
