package com.valredor.market;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class CacheInterceptor implements Interceptor {
    final CachingHttpClient httpClient;
    final Context context;

    CacheInterceptor(CachingHttpClient client, Context context) {
        this.httpClient = client;
        this.context = context;
    }

    /**
     * Requests whose cache control passes the first check, or whose max-age is 0, go
     * through unchanged.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is rebuilt through its builder before the checks, and the rebuilt copy is
        // what gets sent.
        Request request = chain.request();
        Request rebuiltRequest = request.newBuilder().build();
        if (rebuiltRequest.cacheControl().noCache()) {
            return chain.proceed(rebuiltRequest);
        }
        if (rebuiltRequest.cacheControl().maxAgeSeconds() == 0) {
            return chain.proceed(rebuiltRequest);
        }

        // without a connection the request is rebuilt with another cache control
        return chain.proceed(!httpClient.isNetworkConnected(context)
                ? rebuiltRequest.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build()
                : rebuiltRequest);
    }

}
