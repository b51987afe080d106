/*
 * On a failed load, marks the owning AdLoader finished without storing an ad, so its blocked
 * loadAd wakes and returns null.
 */
package com.valredor.market.advertisement.admob;

class AdLoadFailureListener extends com.google.android.gms.ads.AdListener {
    final AdLoader loader;

    AdLoadFailureListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        loader.loaded.set(true);
        loader.signalLoaded();
    }
}
