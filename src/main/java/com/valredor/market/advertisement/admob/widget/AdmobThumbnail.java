/*
 * A wallpaper thumbnail that shows the cached hot ad in place of a wallpaper when one is
 * available. Construction inflates the ad layout, finds and styles its views, and records the
 * instance in a static list. bind then either fills the ad views or defers to the parent's bind.
 * destroyAll destroys the ad view of each recorded thumbnail and empties the list.
 */
package com.valredor.market.advertisement.admob.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.advertisement.AdResult;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.widget.WallpaperThumbnail;
import com.wallpaper.instawalli.R;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AdmobThumbnail extends WallpaperThumbnail {
    private static final String TAG = AdmobThumbnail.class.getSimpleName();

    /**
     * Every constructed thumbnail is added here and stays referenced until destroyAll clears the
     * list.
     */
    private static final List<AdmobThumbnail> instances = new ArrayList<>();

    /**
     * Set on the first bind that finds a hot ad; once it is set, later binds do nothing.
     */
    private NativeContentAd nativeAd = null;
    private NativeContentAdView adView = null;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private View ctaView = null;

    public AdmobThumbnail(Context context) {
        this(context, null);
    }

    public AdmobThumbnail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated before the instance is recorded, so
     * destroyAll only sees thumbnails whose ad view was found.
     */
    @DebugLog
    public AdmobThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        instances.add(this);
    }

    public static View create(Context context) {
        return new AdmobThumbnail(context);
    }

    /**
     * Destroys the ad view of every recorded thumbnail, then clears the list so none is destroyed
     * twice.
     */
    public static void destroyAll() {
        for (int i = 0; i < instances.size(); i++) {
            AdmobThumbnail thumbnail = instances.get(i);
            thumbnail.destroyAd();
        }
        instances.clear();
    }

    @DebugLog
    private void bindViews(View contentLayout) {
        // The other views are looked up inside the ad container, so they must be its children in
        // the layout.
        adView = (NativeContentAdView) contentLayout.findViewById(R.id.ad_container);
        imageView = (ImageView) adView.findViewById(R.id.ad_img);
        titleView = (TextView) adView.findViewById(R.id.ad_title);
        contentView = (TextView) adView.findViewById(R.id.ad_content);
        ctaView = adView.findViewById(R.id.clickView);
        styleViews();
    }

    @DebugLog
    private void populate(NativeContentAd nativeAd) {
        // Only the first image is loaded. A missing headline or body leaves that text view as it
        // is.
        if (nativeAd.getImages() != null && !nativeAd.getImages().isEmpty()) {
            Glide.with(getContext()).load(nativeAd.getImages().get(0).getUri()).dontAnimate().into(imageView);
        }
        if (nativeAd.getHeadline() != null)
            titleView.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() != null)
            contentView.setText(nativeAd.getBody());
        // The call-to-action view is set before setNativeAd so it is registered with the ad, and
        // the container is made visible last.
        adView.setCallToActionView(ctaView);
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }

    @DebugLog
    private void inflateLayout() {
        // The inflater uses the application context, and the layout is attached to this view as it
        // is inflated.
        Context context = getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        bindViews(inflater.inflate(R.layout.admob_thumbnail_layout, this, true));
    }

    private void styleViews() {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView adLabel = (TextView) this.adView.findViewById(R.id.txt_ad);
        adLabel.setText(getResources().getString(R.string.ad));
        // One dimension pads the labels top and bottom, and the other pads them left and right.
        int buttonTopBottom = (int) getResources().getDimension(R.dimen.padding_5dp);
        int buttonLeftRight = (int) getResources().getDimension(R.dimen.padding_10dp);
        adLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        adLabel.setPadding(buttonLeftRight, buttonTopBottom, buttonLeftRight, buttonTopBottom);

        this.adView.findViewById(R.id.bottomView).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        // Headline and body are single-line, and the body ends in an ellipsis when it is cut.
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));
        contentView.setSingleLine();
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        TextView adDetails = (TextView) this.adView.findViewById(R.id.ad_details);
        adDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        adDetails.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        adDetails.setGravity(Gravity.CENTER);
        adDetails.setPadding(buttonLeftRight, buttonTopBottom, buttonLeftRight, buttonTopBottom);
        adDetails.setText(getResources().getString(R.string.ad_details));
    }

    private void destroyAd() {
        if (adView != null)
            adView.destroy();
    }

    @Override
    @DebugLog
    public void bind(Object item) {
        // With no hot ad, the parent binds the wallpaper item, and the next bind tries the ad
        // again.
        if (this.nativeAd == null) {
            AdResult<?> adResult = InstanceRegistry.getInstance(AdManager.class).getHotAd();
            if (adResult == null || adResult.getValue() == null) {
                super.bind(item);
            } else {
                nativeAd = (NativeContentAd) adResult.getValue();
                populate(nativeAd);
            }
        }
    }
}
