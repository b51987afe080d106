/*
 * Post-processes a fetched weekly list by casting each item to VSCommonItem and setting its
 * columnSpan to 2; a null response or null item list is left untouched.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;

class WeeklyPostHandler implements VSHttpListData.PostHandler {
    final WeeklyListActivity activity;
    WeeklyPostHandler(WeeklyListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPostHandle(VSHttpListData<?> t) {
        if (t != null && t.itemList != null) {
            for (int i = 0; i < t.itemList.size(); i++) {
                VSCommonItem item = (VSCommonItem) t.itemList.get(i);
                item.columnSpan = 2;
            }
        }
    }
}
