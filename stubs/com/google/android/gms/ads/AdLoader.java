// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdLoader, used because the
// SDK is not available here.
//
// Every loadAd answers "no fill": the AdListener gets onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
// on the main looper. Test hook: AdLoader.queueContentAdForTest(ad) queues one NativeContentAd; the
// next loadAd of a loader built with forContentAd takes it and hands it to that listener's
// onContentAdLoaded, on the main looper, instead of failing. Queued ads go out in order, one per
// load. Only a test calls it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdLoader {
    private static final Queue<NativeContentAd> queuedContentAds = new ConcurrentLinkedQueue<>();

    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.contentAdListener = builder.contentAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * Test hook: the next loadAd of a content-ad loader delivers this ad instead of failing.
     */
    public static void queueContentAdForTest(NativeContentAd ad) {
        if (ad == null)
            throw new NullPointerException("ad");
        queuedContentAds.add(ad);
    }

    /**
     * The request, ad unit id and native ad options are ignored; without a queued ad every load
     * fails with no fill.
     */
    public void loadAd(AdRequest request) {
        final NativeContentAd ad = contentAdListener != null ? queuedContentAds.poll() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null)
                    contentAdListener.onContentAdLoaded(ad);
                else if (adListener != null)
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            if (context == null)
                throw new NullPointerException("context");
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
