/*
 * Supplies new instances for ObjectPool when it has none stored.
 */
package com.valredor.market.pool;

public interface ObjectFactory<T> {
    T create();
}
