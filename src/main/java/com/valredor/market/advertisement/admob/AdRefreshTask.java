/*
 * Reloads each ad slot in turn on its own thread, then clears the provider's refreshing flag so
 * another refresh can start.
 */
package com.valredor.market.advertisement.admob;

/**
 * 刷新广告
 */

class AdRefreshTask implements Runnable {
    final AdmobProvider provider;

    AdRefreshTask(AdmobProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.loadHotAd();
        provider.loadWeeklyAd();
        provider.refillPicDetailAds();
        provider.loadQuitAd();
        provider.refreshing.set(false);
    }
}
