/*
 * Shows the cached weekly ad as a card, falling back to the parent card's view and binding when no
 * ad is available. onCreateView reads the ad and picks the layout, and onViewCreated then binds
 * whichever view was built. onDestroyView releases the image load and the ad view.
 */
package com.valredor.market.advertisement.admob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.valredor.market.advertisement.AdManager;
import com.valredor.market.advertisement.AdResult;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.recycler.WeeklyCardFragment;
import com.valredor.market.pool.InstanceRegistry;
import com.wallpaper.instawalli.R;

import java.util.List;

/**
 * 这个类继承了WeeklyCardFragment，没有广告时使用父类的视图
 */
public class AdmobFragment extends WeeklyCardFragment {
    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();

    /**
     * Set in onCreateView; onViewCreated relies on it to know which layout was inflated.
     */
    private NativeContentAd nativeAd;
    private NativeContentAdView adView;
    private ImageView imageView;

    public static Fragment newInstance(VSCommonItem item) {
        AdmobFragment fragment = new AdmobFragment();
        fragment.setArguments(createArguments(item));
        return fragment;
    }

    /**
     * Fills the ad layout's headline, body and first image, then hands the ad to the view. The
     * call-to-action view is set first, so it is registered when setNativeAd runs.
     */
    private void bindAd(View contentLayout) {
        adView = (NativeContentAdView) contentLayout.findViewById(R.id.nativeContentAdView);

        imageView = (ImageView) contentLayout.findViewById(R.id.appBigPic);
        TextView title = (TextView) contentLayout.findViewById(R.id.appName);
        TextView body = (TextView) contentLayout.findViewById(R.id.appDescription);
        View ctaView = contentLayout.findViewById(R.id.clickView);

        adView.setCallToActionView(ctaView);
        title.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        List<NativeAd.Image> images = nativeAd.getImages();
        if (images != null && !images.isEmpty()) {
            NativeAd.Image img = images.get(0);
            // Glide.with(this) ties the image request to the fragment's lifecycle. Only the first
            // image is shown.
            Glide.with(this).load(img.getUri()).dontAnimate().into(imageView);
        }
        adView.setNativeAd(nativeAd);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdResult<?> adResult = InstanceRegistry.getInstance(AdManager.class).getWeeklyAd();
        if (adResult != null)
            nativeAd = (NativeContentAd) adResult.getValue();

        // Inflated without attaching, because the container adds the returned view itself.
        return nativeAd == null ? super.onCreateView(inflater, container, savedInstanceState) : inflater.inflate(R.layout.fragment_admob_weekly, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are null when the parent's view was used, so each one is checked before release.
        if (imageView != null)
            Glide.clear(imageView);
        if (adView != null)
            adView.destroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (nativeAd == null)
            super.onViewCreated(view, savedInstanceState);
        else
            bindAd(view);
    }
}
