/*
 * Turns one asynchronous native content ad request into a blocking call. loadAd builds and starts
 * the request, then waits on a condition until onContentAdLoaded or the failure listener sets
 * loaded and signals. It runs as a Callable on AdmobProvider's executor, so the thread that waits
 * is that worker. Its result is the wrapped ad, or null after a failure. AdmobProvider creates a
 * new instance for every load.
 */
package com.valredor.market.advertisement.admob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener;
import com.valredor.market.advertisement.AdResult;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class AdLoader  implements OnContentAdLoadedListener, Callable {
    private Context context;
    private String adUnitId;
    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Both callbacks set this before signalling, and loadAd checks it under the lock. A callback
     * that arrives before await is therefore not missed, and a spurious wakeup just loops back to
     * waiting.
     */
    final AtomicBoolean loaded = new AtomicBoolean(false);
    private Condition loadedCondition = lock.newCondition();
    /**
     * Stays null when the load fails, and loadAd then returns that null.
     */
    private volatile AdResult<NativeContentAd> loadedAd;

    private com.google.android.gms.ads.AdListener listener = new AdLoadFailureListener(this);

    public AdLoader(Context context, String adUnitId) {
        if (context == null)
            throw new NullPointerException();
        if (TextUtils.isEmpty(adUnitId))
            throw new NullPointerException();
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * The lock must be held to signal. A single signal is enough because only the thread inside
     * loadAd waits.
     */
    final void signalLoaded() {
        lock.lock();
        try {
            loadedCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    public AdResult<NativeContentAd> loadAd() throws InterruptedException {
        lock.lock();
        try {
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
            builder.forContentAd(this);
            builder.withAdListener(listener);
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(false).setReturnUrlsForImageAssets(true).build());

            builder.build().loadAd(new AdRequest.Builder().addTestDevice("AEA906092B914B05D24DE9C4A5A34440").addTestDevice("9007120A2D8DED8C22F61392720CE4DB").addTestDevice("8086C6D83297C9E5D088622DFBB19AF3").addTestDevice("22E8722B7BBE8C620B5C967A3C7776C7").build());
            // 阻塞直到加载成功或失败的回调到达
            while (!loaded.get()) {
                loadedCondition.await();
            }
        } finally {
            lock.unlock();
        }
        return loadedAd;
    }

    /**
     * Callback for native content ads.
     *
     * @param nativeContentAd Admob content ad
     */
    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        // The ad expires one hour (3,600,000 ms) after this callback. A null ad leaves loadedAd
        // unset but still ends the wait.
        if (nativeContentAd != null)
            loadedAd = new AdResult<>(nativeContentAd, System.currentTimeMillis() + 3600000);
        loaded.set(true);
        signalLoaded();
    }

    @Override
    public Object call() throws InterruptedException {
        return loadAd();
    }
}
