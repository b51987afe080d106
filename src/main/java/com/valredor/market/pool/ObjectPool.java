/*
 * Recycles objects: acquire takes the most recently released one, or asks the factory when none is
 * stored, and release keeps an object only while fewer than maxSize are held.
 */
package com.valredor.market.pool;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool<T> {
    private final List<T> pool;
    private final ObjectFactory<T> factory;
    private final int maxSize;

    public ObjectPool(ObjectFactory<T> factory, int maxSize) {
        this.pool = new ArrayList<>(maxSize);
        this.factory = factory;
        this.maxSize = maxSize;
    }

    public T acquire() {
        return pool.isEmpty() ? factory.create() : pool.remove(pool.size() - 1);
    }

    public void release(T object) {
        // Beyond maxSize the object is dropped; there is no duplicate check and no locking, so
        // callers on several threads must guard the pool themselves.
        if (pool.size() < maxSize) {
            pool.add(object);
        }
    }
}
