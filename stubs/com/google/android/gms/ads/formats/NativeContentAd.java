// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.formats.NativeContentAd, used
// because the SDK is not available here. A test subclasses it to hand an ad in (see AdLoader).
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    /**
     * Only headline, body and images of the SDK's ad assets.
     */
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract List<NativeAd.Image> getImages();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}
