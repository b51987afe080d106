// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.formats.NativeAd, used because
// the SDK is not available here.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    /**
     * One image asset of an ad.
     */
    public abstract static class Image {
        /**
         * The SDK's Image also has getDrawable and getScale.
         */
        public abstract Uri getUri();
    }
}
