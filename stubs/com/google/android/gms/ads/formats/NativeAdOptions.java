// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.formats.NativeAdOptions, used
// because the SDK is not available here.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    /**
     * Both options are stored but never read back; unlike the SDK's class, this stub has no
     * shouldReturnUrlsForImageAssets() or shouldRequestMultipleImages() getter.
     */
    private final boolean returnUrlsForImageAssets;
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.requestMultipleImages = builder.requestMultipleImages;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private boolean requestMultipleImages;

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
