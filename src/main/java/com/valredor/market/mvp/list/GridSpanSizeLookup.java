/*
 * Tells a GridLayoutManager how many columns each adapter row spans: header, footer and loading
 * rows take the full spanCount, and a data item may choose its own span by implementing
 * SpanSizeProvider.
 */
package com.valredor.market.mvp.list;

import android.support.v7.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderFooterAdapter adapter;
    private int spanCount = 1;

    public GridSpanSizeLookup(HeaderFooterAdapter adapter, int spanCount) {
        super();
        if (adapter == null)
            throw new NullPointerException();
        if (spanCount <= 0)
            throw new IllegalArgumentException();
        this.spanCount = spanCount;
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        int span = spanCount;
        switch (viewType) {
            case 0x1A9://VIEW_TYPE_HEADER
            case 0x28A://VIEW_TYPE_FOOTER
            case 0x401://VIEW_TYPE_EXTEND
                break;
            default:
                // Data index without the header. Example: with spanCount 3 and items returning 1,
                // three items fit per row; an item without SpanSizeProvider fills a whole row.
                int pos = position - (adapter.hasHeader() ? 1 : 0);
                Object object = adapter.getItem(pos);
                if (object != null && object instanceof SpanSizeProvider) {
                    span = ((SpanSizeProvider) object).getSpanSize();
                }
                break;
        }
        return span;
    }

}
