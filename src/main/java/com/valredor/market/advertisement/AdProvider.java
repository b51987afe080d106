/*
 * Contract for four ad slots: each getter returns a cached result, and refresh reloads them.
 */
package com.valredor.market.advertisement;

/**
 * 这里要做的工作是隔离各种各样的实现
 * 实现这个接口的类，很自由地组织包结构
 */
public interface AdProvider {
    AdResult<?> getHotAd();

    AdResult<?> getPicDetailAd(int pos);

    AdResult<?> getWeeklyAd();

    AdResult<?> getQuitAd();

    /**
     * 刷新所有广告
     */
    void refresh();
}
