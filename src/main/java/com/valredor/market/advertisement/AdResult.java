/*
 * Pairs a loaded ad with an absolute expiry time in epoch milliseconds; isExpired turns true once
 * the clock passes it.
 */
package com.valredor.market.advertisement;

public class AdResult<T> {
    private T value;
    private long expiresAt;

    public AdResult(T value, long expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }

    public T getValue() {
        return value;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }
}
