/*
 * Implemented by list items that want a custom column span; GridSpanSizeLookup reads it.
 */
package com.valredor.market.mvp.list;

public interface SpanSizeProvider {
    int getSpanSize();
}
