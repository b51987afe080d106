package com.valredor.market;

import android.content.Context;

import b.ar;
import b.as;
import b.bc;
import b.bg;

import java.io.IOException;

class CacheInterceptor implements ar {
    final CachingHttpClient httpClient;
    final Context context;

    CacheInterceptor(CachingHttpClient client, Context context) {
        this.httpClient = client;
        this.context = context;
    }

    /**
     * Requests whose cache control passes the first check, or whose value from c() is 0, go
     * through unchanged.
     */
    @Override
    public bg a(as chain) throws IOException {
        // The request is rebuilt through its builder before the checks, and the rebuilt copy is
        // what gets sent.
        bc request = chain.a();
        bc requestBuilder = request.e().a();
        if (requestBuilder.f().a()) {
            return chain.a(requestBuilder);
        }
        if (requestBuilder.f().c() == 0) {
            return chain.a(requestBuilder);
        }

        // without a connection the request is rebuilt with another cache control
        return chain.a(!httpClient.isNetworkConnected(context)
                ? requestBuilder.e().a(b.k.b_3).a()
                : requestBuilder);
    }

}
