package com.valredor.market;

import android.util.Log;

import b.bg;
import b.n;
import b.o;

import java.io.IOException;

class CacheCallback implements o {
    private final ResultListener listener;

    public CacheCallback(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The finally block closes the body even when a listener throws, so the connection is always
     * released.
     */
    @Override
    public void a(n call, bg response) throws IOException {
        try {
            if (CachingHttpClient.loggingEnabled) {
                Log.d(CachingHttpClient.logTag, "onResponse: " +
                        response.h().toString());
                Log.d(CachingHttpClient.logTag, "onResponse response:" + response);
                Log.d(CachingHttpClient.logTag, "onResponse cache response: " + response.k());
                Log.d(CachingHttpClient.logTag, "onResponse network response: " + response.j());
            }
            if (response.d()) {
                // The body is read once here; it cannot be read again after close().
                String body = response.h().e();
                if (listener != null)
                    listener.onSuccess(body);
            } else {
                int code = response.c();
                String message = response.e();
                String errorMessage = String.format("code: %d, message: %s", code, message);
                if (listener != null)
                    listener.onError(errorMessage);
            }
        } finally {
            response.h().close();  // release the response body
        }
    }

    /**
     * No error is reported when call.b() is true, so the listener is not notified for calls
     * excluded by that check.
     */
    @Override
    public void a(n call, IOException e) {
        String message = e.getMessage();
        // Some IOExceptions carry no message, so a fixed text is sent instead of null.
        if (message == null)
            message = "Unknown exception";
        if ((!call.b()) && listener != null)
            listener.onError(message);
    }
}
