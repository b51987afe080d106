/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.valredor.market.mvp.list;

public interface Marker {

}
