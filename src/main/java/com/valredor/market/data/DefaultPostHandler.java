/*
 * Sets each list item's column span from a layout type and the item's css value. The context is
 * held weakly. While it is still reachable, the layout type comes from the stored LAYOUT_TYPE
 * preference; once it has been collected, type 0 is used instead.
 */
package com.valredor.market.data;

import android.content.Context;

import com.valredor.market.mvp.itemview.ViewTypeMapper;
import com.valredor.market.preference.VSPref;

import java.lang.ref.WeakReference;

public class DefaultPostHandler implements VSHttpListData.PostHandler {

    private WeakReference<Context> mContextRef = null;

    public DefaultPostHandler(Context context) {
        // Rejecting null here means mContextRef is always set when onPostHandle runs.
        if (context == null) {
            throw new  NullPointerException();
        }

        mContextRef = new WeakReference<>(context);
    }


    @Override
    public void onPostHandle(VSHttpListData<?> list) {
        if (list == null || list.itemList == null) {
            return;
        }

        for (int i = 0; i < list.itemList.size(); i++) {
            VSCommonItem item = list.itemList.get(i);

            Context context = mContextRef.get();

            if (context == null) {
                item.columnSpan = ViewTypeMapper.resolveType(0, item.css);
            } else {
                int type = VSPref.getInt(context, "LAYOUT_TYPE");
                item.columnSpan = ViewTypeMapper.resolveType(type, item.css);
            }
        }
    }
}
