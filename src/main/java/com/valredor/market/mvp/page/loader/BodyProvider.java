/*
 * Supplies key-value parameters for the body of POST list requests.
 */
package com.valredor.market.mvp.page.loader;

import java.util.HashMap;

public interface BodyProvider {

    HashMap<String, String> getBody();
}
