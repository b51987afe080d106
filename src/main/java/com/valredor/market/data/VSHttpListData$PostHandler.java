package com.valredor.market.data;

/**
 * Called by onJsonParsed with the parsed list data.
 */
public interface VSHttpListData$PostHandler{
    void onPostHandle(VSHttpListData<?> result);
}
