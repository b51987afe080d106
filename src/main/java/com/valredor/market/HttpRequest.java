package com.valredor.market;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One asynchronous request on the shared client, set up fluently and sent by execute().
 *
 * Mode 1 (newNetworkRequest) sends the parameters in the query of a GET; mode 2 (newCacheRequest)
 * sends them as a form POST body. Without parameters the request is a plain GET in both modes.
 * The cache mode becomes the request's Cache-Control: NoCache asks for "no-cache", Refresh for
 * "max-age=0" (both go to the network, and CacheInterceptor passes them through); UseCache adds
 * nothing, so a cached copy is used while the server's headers call it fresh, and CacheInterceptor
 * serves the cache when there is no network.
 * The result reaches the listener, if any, on OkHttp's callback thread.
 */
public class HttpRequest {
    /**
     * A mode other than these two always sends a plain GET, whatever the parameters.
     */
    private static final int MODE_QUERY = 1;
    private static final int MODE_FORM = 2;

    private final int mode;
    private final OkHttpClient client;
    private String url;
    private ResultListener listener;
    /**
     * By default no Cache-Control is added, unless cacheMode is set.
     */
    private CacheMode cacheMode = CacheMode.UseCache;
    private Map<String, String> params;
    private Call call;

    /**
     * mode takes MODE_QUERY or MODE_FORM; the client is the one the call is enqueued on.
     */
    public HttpRequest(int mode, OkHttpClient client) {
        this.mode = mode;
        this.client = client;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    public HttpRequest listener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * Request parameters; null or none leaves the request a plain GET.
     */
    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Enqueues the request on the client and returns this request, so it can be cancelled later.
     */
    public HttpRequest execute() {
        final Request.Builder builder = new Request.Builder();
        // Form mode is checked first; the url is used as given and the parameters become the POST
        // body.
        if (params != null && !params.isEmpty() && mode == MODE_FORM) {
            final FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else if (params != null && !params.isEmpty() && mode == MODE_QUERY) {
            final HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes keys and values, so the map holds raw strings.
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        } else {
            builder.url(url);
        }

        if (cacheMode == CacheMode.NoCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        } else if (cacheMode == CacheMode.Refresh) {
            builder.cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build());
        }

        // The call is kept for cancel(). A second execute() replaces it, and only the latest call
        // can then be cancelled.
        call = client.newCall(builder.build());
        call.enqueue(new CacheCallback(listener));
        return this;
    }

    /**
     * Cancels the call once it has been sent; the listener then hears nothing.
     */
    public void cancel() {
        // Before execute() there is no call, so cancel() does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
