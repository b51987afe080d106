/*
 * Shows one wallpaper's detail page. onCreate restores the item from saved state or arguments,
 * onCreateView binds the views and schedules LayoutAdjuster, and onViewCreated loads the blurred
 * header, preview, author icon, tags, ad and login tracking. The preview's IconLoadTarget calls
 * onItemLoaded, which marks the item loaded and enables downloading; refreshDownloadState picks
 * the download button's icon and tag from the database record, and runs again on resume and
 * whenever the download dialog closes. Likes go through toggleLike, which posts favorite inserts
 * or deletes for the current user and reports new likes to the server. The helper classes in this
 * package keep a reference to the fragment and read item or call its package-private methods.
 */
package com.valredor.market.mvp.view.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.valredor.market.CacheMode;
import com.valredor.market.CachingHttpClient;
import com.valredor.market.user.UserSession;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.advertisement.AdResult;
import com.valredor.market.analytics.EventTracker;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.image.CircleCropTransformation;
import com.valredor.market.mvp.view.base.BaseFragment;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.LayoutUtils;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.util.ShareUtils;
import com.valredor.market.widget.DownloadDialog;
import com.valredor.market.widget.FlowLayout;
import com.valredor.market.widget.LikeView;
import com.valredor.market.widget.LoadingDialog;
import com.wallpaper.instawalli.R;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Wallpaper Detail Fragment
 */
public class WallpaperDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared by every instance in the process: ids already sent to the favorite endpoint, oldest
     * first, capped at 50 by addToFavorites.
     */
    private static List<String> favoriteIds = new ArrayList<>();
    /**
     * Read directly by this package's listeners and targets; onViewCreated skips all loading when
     * it is null.
     */
    VSCommonItem item;
    /**
     * Set by FacebookLoginCallback after a successful login and stopped in onDestroy.
     */
    ProfileTracker profileTracker;
    private final boolean isFavoriteDefault = false;
    /**
     * Created in initProfileTracking, or on demand in onActivityResult if a result arrives before
     * that.
     */
    private CallbackManager callbackManager;
    private final String className = this.getClass().getSimpleName();
    private TextView titleView;
    private TextView authorNameView;
    private TextView authorizationView;
    private LikeView likeView;
    private ImageView firstImage;
    private ImageView previewImage;
    private ImageView authorIconView;
    private FloatingActionButton downloadButton;
    private ProgressBar downloadProgress;
    private FlowLayout tagContainer;
    private NativeContentAdView adView;

    /**
     * Passed through newInstance; selects which detail ad AdManager returns.
     */
    private int position;
    /**
     * Becomes true once the preview load finishes either way; refreshDownloadState then shows the
     * download icon instead of an empty button.
     */
    private boolean loaded = false;
    /**
     * One listener instance shared by every tag view.
     */
    private View.OnClickListener tagClickListener = new TagClickListener(this);

    public  WallpaperDetailFragment() {
    }


    /**
     * Returns null for a null item; otherwise a bundle holding the Parcels-wrapped item under
     * TAG_ITEM.
     */
    public static Bundle createArguments(VSCommonItem item) {
        Bundle args = null;
        if (item != null) {
            args = new Bundle();
            args.putParcelable("TAG_ITEM", Parcels.wrap(item));
        }
        return args;
    }

    /**
     * Builds a centered, single-line, 10sp white label on the selector background; callers attach
     * the click listener and any id tag.
     */
    private TextView createTagView(String tag) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.label_text_selector_bg);
        textView.setText(tag);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setSingleLine();
        return textView;
    }

    /**
     * The position is stored beside the item so onCreate can restore both from the arguments.
     */
    public static WallpaperDetailFragment newInstance(int position, VSCommonItem item) {
        Bundle args = createArguments(item);
        args.putInt("TAG_POSITION", position);

        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the login callback on a fresh CallbackManager, replacing any that onActivityResult
     * created earlier; onActivityResult forwards login results into it.
     */
    private void initProfileTracking() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Shows the first-run guide at most once: the preference flag is set false right after
     * inflating, so later calls skip it. The text is positioned at yTranslation, the image
     * container height from LayoutAdjuster, and the stub hides on a tap of the overlay or after
     * 4000 ms, whichever comes first.
     */
    void showNewGuide(Activity activity, int yTranslation) {
        boolean show = VSPref.getBoolean(activity, "FIRST_JUMP_TO_WALLPAPER_DETAIL_ACTIVITY");
        if (show) {
            ViewStub viewStub = (ViewStub) activity.findViewById(R.id.newGuide);
            // Inflating a ViewStub replaces it in the hierarchy, so the lookup returns null
            // afterwards and a second inflation cannot happen.
            if (viewStub != null) {
                viewStub.inflate();
                TextView textView = (TextView) activity.findViewById(R.id.guideImage);
                textView.setBackgroundResource(R.drawable.background_guide_down);
                textView.setText(getString(R.string.wallpaper_detail_new_guide));
                // The translation needs the text's measured height, so it is applied from a layout
                // listener rather than immediately.
                LayoutUtils.addLayoutListener(textView, new TranslateRunnable(this, textView, yTranslation));

                View view = activity.findViewById(R.id.newGuideFrameLayout);
                if (view != null) {
                    view.setOnClickListener(new GuideDismissListener(this, viewStub));
                }

                VSPref.set(activity, "FIRST_JUMP_TO_WALLPAPER_DETAIL_ACTIVITY", false);

                textView.postDelayed(new GuideHideRunnable(this, viewStub), 4000);
            }
        }
    }

    private void openPreview(Context context) {
        Intent intent = PreviewActivity.newIntent(context, this.item);
        context.startActivity(intent);
    }

    /**
     * Looks up and wires the views; it reads item.id and item.liked, so onCreate must already have
     * set item.
     */
    private void bindViews(View view) {
        tagContainer = (FlowLayout) view.findViewById(R.id.tagContainer);

        adView = (NativeContentAdView) view.findViewById(R.id.nativeContentAdView);

        firstImage = (ImageView) view.findViewById(R.id.img1);
        previewImage = (ImageView) view.findViewById(R.id.img2);
        previewImage.setOnClickListener(this);
        authorIconView = (ImageView) view.findViewById(R.id.icon);

        likeView = (LikeView) view.findViewById(R.id.like);
        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, does not size the drawable; the icon is squared to the 10sp text dimension.
        Drawable drawable = getResources().getDrawable(R.drawable.like_selector);
        int size = getResources().getDimensionPixelSize(R.dimen.text_size_10sp);
        drawable.setBounds(0, 0, size, size);
        likeView.setCompoundDrawables(drawable, null, null, null);

        UserSession userSession = InstanceRegistry.getInstance(UserSession.class);
        boolean isFavoriteImg = DatabaseManager.getInstance().isFavorite(item.id, userSession.getUserId());
        // The count adds one when this user has favorited the item, matching what toggleLike
        // shows; e.g. liked 41 with a favorite shows 42.
        likeView.setTextValue(item.liked + (isFavoriteImg ? 1 : 0));
        likeView.setSelected(isFavoriteImg);
        likeView.setOnClickListener(this);

        downloadButton = (FloatingActionButton) view.findViewById(R.id.download_btn);
        // Stays unclickable until onItemLoaded, so a download cannot start before the preview load
        // has finished.
        downloadButton.setClickable(false);
        downloadButton.setOnClickListener(this);
        downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        titleView = (TextView) view.findViewById(R.id.title);
        authorNameView = (TextView) view.findViewById(R.id.name);
        authorizationView = (TextView) view.findViewById(R.id.authorized);

        View childView = view.findViewById(R.id.info);
        View bottomView = view.findViewById(R.id.authorInfoLayout);
        View collapsingView = view.findViewById(R.id.collapsingLayout);
        View imageView = view.findViewById(R.id.imageContainer);
        View clickView = view.findViewById(R.id.mainBottomView);
        clickView = view.findViewById(R.id.clickView);
        clickView.setOnClickListener(this);

        // Sizing waits for the author info view's layout, since LayoutAdjuster needs measured
        // heights.
        LayoutUtils.addLayoutListener(bottomView, new LayoutAdjuster(this, view, childView, bottomView, collapsingView, imageView));
    }

    /**
     * New params per tag: wrap-content with the margin_10dp dimension on the right and margin_15dp
     * below, spacing the labels in the flow layout.
     */
    private LinearLayout.LayoutParams createTagLayoutParams() {
        int margin10dp = (int) getContext().getResources().getDimension(R.dimen.margin_10dp);
        int margin15dp = (int) getContext().getResources().getDimension(R.dimen.margin_15dp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, margin10dp, margin15dp);
        return params;
    }

    /**
     * Shows the native content ad that AdManager holds for this position only when the ads_show
     * preference is on and the ad value is non-null; otherwise the ad view is hidden.
     */
    private void loadAds(View view) {
        boolean adsShow = PrefHelper.getBoolean(getActivity(), "ads_show");
        AdManager adManager = InstanceRegistry.getInstance(AdManager.class);
        AdResult adResult = adManager.getPicDetailAd(position);
        boolean showAd = (adResult != null && adResult.getValue() != null) && adsShow;
        if (showAd) {
            final NativeContentAd nativeAd = (NativeContentAd) adResult.getValue();

            TextView headline = (TextView) view.findViewById(R.id.adTitle);
            TextView body = (TextView) view.findViewById(R.id.adDescription);
            ImageView iconView = (ImageView) view.findViewById(R.id.adIcon);
            view.findViewById(R.id.adDetails);

            headline.setText(nativeAd.getHeadline());
            body.setText(nativeAd.getBody());

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if (images != null && !images.isEmpty()) {
                // Only the first image is used, center-cropped into the icon view.
                com.google.android.gms.ads.formats.NativeAd.Image image = images.get(0);
                Glide
                        .with(WallpaperDetailFragment.this)
                        .load(image.getUri())
                        .crossFade()
                        .centerCrop()
                        .into(iconView);
            }

            // Registering the whole ad view as the call-to-action lets a tap anywhere on it count
            // as an ad click.
            adView.setCallToActionView(adView);
            adView.setNativeAd(nativeAd);

            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by IconLoadTarget on success and on failure: hides the progress bar, shows the title
     * and enables the download button before refreshing its icon.
     */
    void onItemLoaded(VSCommonItem item) {
        loaded = true;
        downloadProgress.setVisibility(View.GONE);
        titleView.setText(item.pictureTitle);
        downloadButton.setClickable(true);
        // Runs after loaded is set, so a missing record shows the download icon rather than a
        // blank button.
        refreshDownloadState();
    }

    /**
     * Flips the like state and persists it for the current user: selecting inserts the whole item
     * as a favorite, deselecting deletes it by id. ProfileChangeTracker also calls this after a
     * login.
     */
    final void toggleLike() {
        boolean selected = !likeView.isSelected();

        if (selected) {
            // Only a new like is reported to the server; unliking stays local.
            addToFavorites();
        }

        likeView.setSelected(selected);

        String userId = InstanceRegistry.getInstance(UserSession.class).getUserId();
        // 11 saves the item, 13 deletes it by id
        int action = selected ? DbMessage.INSERT : DbMessage.DELETE;
        Object params = selected ? item : item.id;  // remove one by id
        final DbMessage message = new DbMessage(DbMessage.ATLAS_FAVORITES_RECORD, action, params);
        message.key = userId;  // user id
        DatabaseManager.getInstance().post(message);

        // The count is recomputed from item.liked rather than incremented, so repeated toggles
        // cannot drift; e.g. liked 41 shows 42 when selected and 41 when not.
        int value = item.liked + (selected ? 1 : 0);
        likeView.setTextValue(value);
    }

    /**
     * Sends one uncached request per item id, and only while the network is available; an id
     * already in favoriteIds is skipped, so re-liking within the process is not reported again
     * unless that id has been evicted.
     */
    private void addToFavorites() {
        boolean networkAvailable = AppUtils.isNetworkAvailable();
        if (networkAvailable && !favoriteIds.contains(item.id)) {
            // With 50 ids held, the oldest is removed before the new one is appended, keeping the
            // list at 50.
            if (favoriteIds.size() >= 50) {
                favoriteIds.remove(0);
            }
            favoriteIds.add(item.id);
            String url = String.format("http://api.app.example/api/favorite/", item.id);
            Map<String, String> params = new HashMap<>();
            params.put("fileid", item.id);
            CachingHttpClient.getInstance().newCacheRequest()
                    .params(params)
                    .url(url)
                    .cacheMode(CacheMode.NoCache)
                    .execute();
        }
    }

    /**
     * Chooses the button icon from the stored DownloadRecord and puts the record, or null, in the
     * button tag; onClick reads that tag to choose between the saved-file dialog and a new
     * download.
     */
    final void refreshDownloadState() {
        DownloadRecord record = DatabaseManager.getInstance().loadDownload(item.id);
        if (record != null) {
            downloadButton.setImageResource(R.drawable.ic_image_downloaded);
            downloadButton.setTag(record);
        } else {
            if (loaded) {
                downloadButton.setImageResource(R.drawable.ic_details_download);
            } else {
                // With no record and the preview not yet loaded, the button shows no image.
                downloadButton.setImageBitmap(null);
            }
            downloadButton.setTag(null);
        }
    }

    /**
     * Relies on the host being a WallpaperDetailActivity, which observes progress for this item id
     * and supplies the progress dialog. Closing the dialog unregisters the observer and refreshes
     * the icon; its cancel button cancels the task.
     */
    private void startDownload() {
        WallpaperDetailActivity activity = (WallpaperDetailActivity) getActivity();
        DownloadManager.getInstance().registerObserver(item.id, activity);
        DownloadManager.getInstance().queueItem(item);
        EventTracker.trackEvent(getContext(), "DD001", null);
        LoadingDialog progressDialog = activity.getProgressDialog();
        progressDialog.setOnDismissListener(new DialogDismissListener(this));
        progressDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.dialog_cancel), new DialogCancelListener(this));
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login results must reach a CallbackManager; creating one on demand keeps the forwarding
        // from hitting null when onViewCreated never set one up.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single dispatcher for the download button, author link area, like view and preview image,
     * chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_btn) {
            try {
                // A null tag makes getDestination throw, and that exception is what routes to
                // startDownload.
                DownloadRecord record = (DownloadRecord) v.getTag();
                DownloadDialog dialog = new DownloadDialog(getContext(), record.getDestination());
                dialog.show();
                EventTracker.trackEvent(getContext(), "DS001", null);
            } catch (Exception e) {
                startDownload();
            }
        } else if (id == R.id.clickView) {
            EventTracker.trackEvent(getActivity(), "P0003", null);
            if (TextUtils.isEmpty(item.account)) {
                item.account = "http://www.app.example/";
            }
            item.account = item.account.startsWith("http") ? item.account : "https://" + item.account;
            ShareUtils.openLink(getActivity(), item.account);
        } else if (id == R.id.like) {
            UserSession userSession = InstanceRegistry.getInstance(UserSession.class);

            // The first like by a logged-out user only clears the first_dialog_prompt flag and
            // does not toggle; after that, and for logged-in users or unlikes, the tap goes
            // straight to toggleLike.
            if (PrefHelper.getBoolean(getContext(), "first_dialog_prompt", true) && !userSession.isLoggedIn() && !this.likeView.isSelected()) {
                PrefHelper.putBoolean(getContext(), "first_dialog_prompt", false);
            } else {
                toggleLike();
            }
        } else if (id == R.id.img2) {
            openPreview(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over arguments, so a recreated fragment keeps the item it
        // last showed; with neither bundle, item stays null.
        if (savedInstanceState != null) {
            Parcelable parcelable = savedInstanceState.getParcelable("TAG_ITEM");
            this.item = Parcels.unwrap(parcelable);
            this.position = savedInstanceState.getInt("TAG_POSITION");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                Parcelable parcelable = arguments.getParcelable("TAG_ITEM");
                this.item = Parcels.unwrap(parcelable);
                this.position = arguments.getInt("TAG_POSITION");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the native ad view and stops the profile tracker so it no longer calls back
        // into this fragment.
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the Glide requests on the three images so loads finishing later do not target
        // views that are gone.
        Glide.clear(firstImage);
        Glide.clear(previewImage);
        Glide.clear(authorIconView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the download record each time the fragment resumes, so the icon matches the
        // database after returning to the screen.
        refreshDownloadState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments, so onCreate reads either bundle the same way.
        outState.putParcelable("TAG_ITEM", Parcels.wrap(item));
        outState.putInt("TAG_POSITION", position);
    }

    @Override
    @DebugLog
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything that depends on the item loads only when it is present.
        if (item != null) {
            GlobalData globalData = InstanceRegistry.getInstance(GlobalData.class);
            int targetWidth = globalData.widthPixels;
            int targetHeight = globalData.heightPixels;
            // The header height is width divided by 1.1; e.g. 1080 px wide gives 981 px. The large
            // picture URL is built with -1 as width and the screen height.
            String headerUrl = AppUtils.buildImageUrl(item.picture, targetWidth, (int) (targetWidth * 1.f / 1.1F));
            String previewUrl = AppUtils.buildImageUrl(item.picture, targetWidth, targetHeight);
            item.largePicture = AppUtils.buildImageUrl(item.picture, -1, targetHeight);

            // The header is blurred with BitmapBlurTransformation at 25, while the preview loads
            // sharp into IconLoadTarget, whose completion unlocks the download button.
            Glide.with(this)
                    .load(headerUrl)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .crossFade()
                    .bitmapTransform(new com.valredor.market.image.BitmapBlurTransformation(getContext(), 25))
                    .into(this.firstImage);

            Glide.with(this)
                    .load(previewUrl)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new IconLoadTarget(this, this.previewImage));

            this.authorIconView.setVisibility(View.VISIBLE);

            Glide
                    .with(this)
                    .load(item.authorIcon)
                    .placeholder(R.drawable.head_portrait_details)
                    .bitmapTransform(new CircleCropTransformation(getContext()))
                    .priority(Priority.IMMEDIATE)
                    .into(this.authorIconView);

            if (!TextUtils.isEmpty(item.authorName)) {
                this.authorNameView.setText(item.authorName);
            }
            if (!TextUtils.isEmpty(item.authorization)) {
                this.authorizationView.setText(item.authorization);
            }

            if (!TextUtils.isEmpty(item.tags)) {
                // Tags form a comma list in which each plain label is followed by its category id
                // and '#' entries stand alone; e.g. "#sunset,Nature,7" gives a "#sunset" label and
                // a "Nature" label tagged "7".
                String[] tags = item.tags.split(",");
                for (int i = 0; i < tags.length; i++) {
                    String tag = tags[i];
                    if (tag != null) {
                        TextView textView;
                        if (tag.startsWith("#")) {
                            textView = createTagView(tag);
                        } else {
                            textView = createTagView(tag);
                            // A trailing label with no id after it gets a null tag, which the
                            // click listener ignores.
                            textView.setTag(++i < tags.length ? tags[i] : null);
                        }
                        textView.setOnClickListener(tagClickListener);

                        tagContainer.addView(textView, createTagLayoutParams());
                    }
                }
            }

            // Ads and login tracking are set up only for a present item, which is why
            // onActivityResult may have to create the callback manager itself.
            loadAds(view);
            initProfileTracking();
        }
    }
}
