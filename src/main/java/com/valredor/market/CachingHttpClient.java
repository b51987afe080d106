/*
 * Lazily builds one shared OkHttp client with a 10 MB disk cache, an offline-cache interceptor, an
 * optional host-rewrite interceptor and 30-second timeouts. Each HttpRequest it creates uses that
 * client. setAppContext must be called before the first getInstance, because the constructor reads
 * the static context and throws without it. CacheInterceptor calls back into isNetworkConnected to
 * decide whether to force cached responses.
 */
package com.valredor.market;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valredor.market.util.AppUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * HTTP Client supporting request network caching.
 */
public class CachingHttpClient {

    static final String logTag = CachingHttpClient.class.getSimpleName();

    static CachingHttpClient instance;
    /**
     * CacheCallback reads this flag to decide whether to log response details.
     */
    static boolean loggingEnabled = false;
    static Context appContext;
    int versionCode;
    private final OkHttpClient client;

    private CachingHttpClient() {
        if (appContext == null)
            throw new IllegalArgumentException("context must not be null!");
        versionCode = AppUtils.getVersionCode(appContext);
        // The cache lives in the app's cache directory under http_cache, and the result of mkdirs
        // is not checked.
        final File httpCacheDirectory = new File(appContext.getCacheDir(), "http_cache");
        if (!httpCacheDirectory.exists())
            httpCacheDirectory.mkdirs();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added, so the cache rewrite happens
        // before any host rewrite.
        builder.addInterceptor(createCacheInterceptor(appContext));
        // The system property "api.base" (e.g. http://127.0.0.1:8081), when set, sends every request
        // to its scheme, host and port, keeping path and query.
        final HttpUrl base = HttpUrl.parse(System.getProperty("api.base", ""));
        // HttpUrl.parse returns null for an empty or unparsable value, so with the default empty
        // property no rewrite interceptor is added.
        if (base != null)
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build()));

        builder.retryOnConnectionFailure(true);
        // 10 * 1024 * 1024 is 10,485,760 bytes of disk cache.
        builder.cache(new okhttp3.Cache(httpCacheDirectory, 10 * 1024 * 1024));

        // 30 * 1000 is 30,000 ms, applied separately to connecting and to reading.
        final int timeout = 30 * 1000;
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);

        client = builder.build();
    }

    /**
     * Returns the configured client singleton instance
     */
    public static CachingHttpClient getInstance() {
        // Locking on the class means concurrent first calls build only one client.
        synchronized (CachingHttpClient.class) {
            if (instance == null)
                instance = new CachingHttpClient();
            return instance;
        }
    }

    public static void setAppContext(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context must not be null!");
        appContext = context;
    }

    private Interceptor createCacheInterceptor(final Context context) {
        return new CacheInterceptor(this, context);
    }

    final boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                // Returns true on the first network whose state is CONNECTED, and false when the
                // manager or list is missing or none is connected.
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return connected;
    }

    public HttpRequest newNetworkRequest() {
        // Both factory methods share the same client and cache, and only the number passed to
        // HttpRequest differs.
        return new HttpRequest(1, client);
    }

    public HttpRequest newCacheRequest() {
        return new HttpRequest(2, client);
    }
}
