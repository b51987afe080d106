package com.valredor.market.data;

import java.util.List;

/**
 * Builder for VSHttpListData; setItemClass is required, and the others are optional.
 */
public class VSHttpListData$Builder {
    protected VSHttpListData$PostHandler mHandler;

    protected Class<?> mItemType;

    protected VSPage mPage;

    protected List mItems;

    /**
     * The return type is inferred at the call site, so a wrong target type fails only when the
     * result is used.
     */
    public <T extends VSHttpListData<?>> T  build() {
        return (T)new VSHttpListData(this);
    }

    public VSHttpListData$Builder setItemClass(Class<?> itemType) {
        this.mItemType = itemType;
        return this;
    }

    /**
     * The list is kept by reference and becomes the instance's item list.
     */
    public VSHttpListData$Builder setItems(List items) {
        this.mItems = items;
        return this;
    }

    public VSHttpListData$Builder setPage(VSPage page) {
        this.mPage = page;
        return this;
    }

    public VSHttpListData$Builder setPostHandler(VSHttpListData$PostHandler handler) {
        this.mHandler = handler;
        return this;
    }

}
