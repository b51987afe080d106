// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.AdListener, used because the
// SDK is not available here.
package com.google.android.gms.ads;

/**
 * The SDK's class also has onAdLoaded, onAdOpened and onAdClosed.
 */
public abstract class AdListener {

    /**
     * Called when an ad request fails; errorCode is one of the AdRequest.ERROR_CODE_ constants.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
