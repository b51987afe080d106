/*
 * Exposes the ad slots to the rest of the app as an AdProvider by forwarding every call to one
 * AdmobProvider built from a shared application context. setContext must run before the first
 * construction, or the constructor throws NullPointerException. Getters only read cached ads,
 * while refresh hands loading to a background thread.
 */
package com.valredor.market.advertisement;

import android.content.Context;

import com.valredor.market.advertisement.admob.AdmobProvider;

/**
 * 这个类主要用于与各种广告平台交互
 * <p/>
 * 主UI线程直接读缓存，
 * 刷新请求发送给后台线程处理
 */
public class AdManager implements AdProvider {
    private static Context appContext;
    private final AdProvider provider;

    public AdManager() {
        if (appContext == null)
            throw new NullPointerException();
        provider = new AdmobProvider(appContext);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    @Override
    public AdResult<?> getHotAd() {
        return provider.getHotAd();
    }

    @Override
    public AdResult<?> getPicDetailAd(int pos) {
        return provider.getPicDetailAd(pos);
    }

    @Override
    public AdResult<?> getWeeklyAd() {
        return provider.getWeeklyAd();
    }

    @Override
    public AdResult<?> getQuitAd() {
        return provider.getQuitAd();
    }

    @Override
    public void refresh() {
        provider.refresh();
    }
}
