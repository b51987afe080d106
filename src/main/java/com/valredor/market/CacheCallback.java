/*
 * Adapts OkHttp's asynchronous callback to a ResultListener. A successful response passes its body
 * text to onSuccess, and an HTTP error status passes its code and message to onError. A transport
 * failure passes the exception message to onError unless the call was cancelled. With a null
 * listener, the result is dropped.
 */
package com.valredor.market;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

class CacheCallback implements Callback {
    private final ResultListener listener;

    public CacheCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (CachingHttpClient.loggingEnabled) {
                Log.d(CachingHttpClient.logTag, "onResponse: " +
                        response.body().toString());
                Log.d(CachingHttpClient.logTag, "onResponse response:" + response);
                Log.d(CachingHttpClient.logTag, "onResponse cache response: " + response.cacheResponse());
                Log.d(CachingHttpClient.logTag, "onResponse network response: " + response.networkResponse());
            }
            if (response.isSuccessful()) {
                // string() reads the whole body into memory, and it must run before the finally
                // block closes the body.
                String body = response.body().string();
                if (listener != null)
                    listener.onSuccess(body);
            } else {
                int code = response.code();
                String message = response.message();
                // For example, a 404 with the message Not Found becomes "code: 404, message: Not
                // Found".
                String errorMessage = String.format("code: %d, message: %s", code, message);
                if (listener != null)
                    listener.onError(errorMessage);
            }
        } finally {
            // Closing in finally releases the connection even when the listener throws.
            response.body().close();  // release the response body
        }
    }

    /**
     * No error is reported when call.isCanceled() is true, so the listener is not notified for calls
     * excluded by that check.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A null message is replaced so onError never receives null.
        String message = e.getMessage();
        if (message == null)
            message = "Unknown exception";
        if ((!call.isCanceled()) && listener != null)
            listener.onError(message);
    }
}
