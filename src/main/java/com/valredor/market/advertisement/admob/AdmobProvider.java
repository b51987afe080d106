/*
 * Keeps a lock-guarded cache of native content ads for the hot, weekly and quit slots, plus up to
 * three picture-detail ads. Getters run on the caller's thread and only read the cache, returning
 * null when a slot is empty or expired. refresh starts an AdRefreshTask thread that calls the load
 * methods one after another. Each load submits an AdLoader to a single-thread executor and blocks
 * on its future, so ads load strictly one at a time.
 */
package com.valredor.market.advertisement.admob;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.valredor.market.advertisement.AdProvider;
import com.valredor.market.advertisement.AdResult;
import com.wallpaper.instawalli.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这个类封装了对广告平台SDK的实现细节，给上层返回一些简单可用的封装
 */
public class AdmobProvider implements AdProvider {
    /**
     * When true, every slot loads the test unit id instead of its own.
     */
    private static boolean testMode = false;
    private final Context context;
    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();
    /**
     * Guards all four cache fields. Loads happen outside it, and only the final write takes it.
     */
    private final Object lock = new Object();

    /**
     * 缓存中的广告
     */
    private List<AdResult<NativeContentAd>> picDetailAds = new ArrayList<>(3);
    private AdResult<NativeContentAd> quitAd = null;
    private AdResult<NativeContentAd> weeklyAd = null;
    private AdResult<NativeContentAd> hotAd = null;
    /**
     * A single worker thread, so the loaders it runs never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set by refresh and cleared by AdRefreshTask when its run finishes.
     */
    AtomicBoolean refreshing = new AtomicBoolean(false);

    public AdmobProvider(Context context) {
        this.context = context;
    }

    final void loadHotAd() {
        if (this.hotAd == null || hotAd.isExpired()) {
            String hotAdUnitId = context.getResources().getString(R.string.home_hot_ad_unit_id);
            String adUnitId = testMode ? context.getResources().getString(R.string.test_unit_id) : hotAdUnitId;
            // Blocks the refresh thread until the loader returns. A failed load yields null, which
            // empties the slot; on an exception the old value stays.
            Future<AdResult<NativeContentAd>> future = executor.submit(new AdLoader(context, adUnitId));
            try {
                AdResult<NativeContentAd> result = future.get();
                synchronized (lock) {
                    this.hotAd = result;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    final void loadWeeklyAd() {
        if (this.weeklyAd == null || weeklyAd.isExpired()) {
            String weeklyAdUnitId = context.getResources().getString(R.string.home_weekly_ad_unit_id);
            String adUnitId = testMode ? context.getResources().getString(R.string.test_unit_id) : weeklyAdUnitId;
            Future<AdResult<NativeContentAd>> future = executor.submit(new AdLoader(context, adUnitId));
            try {
                AdResult<NativeContentAd> result = future.get();
                synchronized (lock) {
                    this.weeklyAd = result;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    final void refillPicDetailAds() {
        synchronized (lock) {
            for (int i = this.picDetailAds.size() - 1; i >= 0; i--) {
                if (picDetailAds.get(i).isExpired())
                    picDetailAds.remove(i);
            }
        }
        // Tops the list back up to three. For example, one fresh ad left means two loads. Failed
        // loads add nothing, so the list can stay short until the next refresh.
        for (int i = picDetailAds.size(); i < 3; i++) {
            loadPicDetailAd();
        }
    }

    private void loadPicDetailAd() {
        String detailAdUnitId = context.getResources().getString(R.string.pic_detail_ad_unit_id);
        String adUnitId = testMode ? context.getResources().getString(R.string.test_unit_id) : detailAdUnitId;
        Future<AdResult<NativeContentAd>> future = executor.submit(new AdLoader(context, adUnitId));
        try {
            AdResult<NativeContentAd> result = future.get();
            synchronized (lock) {
                // Null results come from failed loads and are left out, so the list holds only
                // loaded ads.
                if (result != null)
                    picDetailAds.add(result);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    final void loadQuitAd() {
        if (this.quitAd == null || quitAd.isExpired()) {
            String quitAdUnitId = context.getResources().getString(R.string.home_quit_ad_unit_id);
            String adUnitId = testMode ? context.getResources().getString(R.string.test_unit_id) : quitAdUnitId;
            Future<AdResult<NativeContentAd>> future = executor.submit(new AdLoader(context, adUnitId));
            try {
                AdResult<NativeContentAd> result = future.get();
                synchronized (lock) {
                    this.quitAd = result;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AdResult<?> getHotAd() {
        synchronized (lock) {
            // Returns null rather than an expired ad, and the callers then show their own content
            // instead.
            return (this.hotAd == null || hotAd.isExpired()) ? null : hotAd;
        }
    }

    @Override
    public AdResult<NativeContentAd> getPicDetailAd(int pos) {
        synchronized (lock) {
            // 先删除所有过期的广告
            for (int i = this.picDetailAds.size() - 1; i >= 0; i--) {
                if (picDetailAds.get(i).isExpired())
                    picDetailAds.remove(i);
            }
            // Wraps pos onto the cached ads: pos 4 gives index 1 with three ads and index 0 with
            // two.
            return picDetailAds.isEmpty() ? null : picDetailAds.get(pos % picDetailAds.size());
        }
    }

    @Override
    public AdResult<?> getWeeklyAd() {
        synchronized (lock) {
            return (this.weeklyAd == null || weeklyAd.isExpired()) ? null : weeklyAd;
        }
    }

    @Override
    public AdResult<NativeContentAd> getQuitAd() {
        synchronized (lock) {
            return this.quitAd == null || quitAd.isExpired() ? null : quitAd;
        }
    }

    @Override
    public void refresh() {
        if (!refreshing.get()) {
            refreshing.set(true);
            // Runs on a new thread rather than the executor. The task blocks on futures of loaders
            // submitted to that single-thread executor, so running it there would leave them
            // queued behind it forever.
            new Thread(new AdRefreshTask(this)).start();
        }
    }
}
