package com.valredor.market.mvp.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Must return a view for every data item type the data source can return.
 */
public interface ViewCreator {
    // 根据不同的 viewType 创建对应的 View
    View createView(int viewType, ViewGroup parent);
}
