// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.formats.NativeContentAdView,
// used because the SDK is not available here. It only holds the ad and its call-to-action view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    /**
     * Lets go of the ad and the call-to-action view.
     */
    public void destroy() {
        nativeAd = null;
        callToActionView = null;
    }
}
