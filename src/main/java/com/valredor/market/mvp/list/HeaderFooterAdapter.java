/*
 * Adapts a ListDataSource to a RecyclerView, adding an optional header view at position 0, an
 * optional footer view as the last row and, depending on the mode, a loading row just after the
 * data. getItemCount sizes the list, and getItemViewType maps a position to one of three fixed
 * types or to the source's own type. createListViewHolder builds the holder for that type, and
 * bindViewHolder subtracts the header to find the data index and passes the item to row views that
 * implement ItemBinder. release drops the source, context, views and inflater.
 */
package com.valredor.market.mvp.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wallpaper.instawalli.R;

import hugo.weaving.DebugLog;

public class HeaderFooterAdapter<DataType extends ListDataSource> extends RecyclerView.Adapter {

    public static final String TAG = HeaderFooterAdapter.class.getSimpleName();
    // 普通模式，有数据时在列表末尾多显示一个加载项
    public static final int MODE_NORMAL = 0;
    // 填充模式，只显示数据元素
    public static final int MODE_FILL = 1;
    // 扩展模式，还有更多数据时在列表末尾显示加载项
    public static final int MODE_EXTEND = 2;
    /**
     * These view type values must stay distinct from every type the data source returns and from
     * -99, or createListViewHolder picks the wrong branch. GridSpanSizeLookup repeats them as
     * literals, so change both places together.
     */
    private static final int VIEW_TYPE_HEADER = 0x1A9;
    private static final int VIEW_TYPE_FOOTER = 0x28A;
    private static final int VIEW_TYPE_EXTEND = 0x401;
    protected DataType dataSource;
    private Context context;
    private View headerView;
    private View footerView;
    private int mode = MODE_NORMAL;
    private ViewCreator viewCreator;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public HeaderFooterAdapter(Context context, ViewCreator viewCreator) {
        super();
        if (context == null || viewCreator == null) throw new NullPointerException();
        this.context = context;
        // Used only to inflate the loading row layout.
        inflater = LayoutInflater.from(this.context);
        this.viewCreator = viewCreator;
    }

    private int getDataItemType(int position) {
        // -99 is returned while no data source is set. createListViewHolder answers it with a bare
        // TextView.
        return dataSource == null ? -99 : dataSource.getItemType(position);
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private int getDataCount() {
        return dataSource == null ? 0 : dataSource.getListItemCount();
    }

    private boolean isFooterPosition(int position) {
        // The footer is always the last row, so it depends on the getItemCount() total, including the
        // header and any loading row.
        return hasFooter() && getItemCount() - 1 == position;
    }

    @SuppressWarnings("unchecked")
    final <T> T getItem(int position) {
        // position is a data index with the header already subtracted; the cast is unchecked, so a
        // wrong T fails at the caller.
        return dataSource == null ? null : (T) dataSource.getItem(position);
    }

    private boolean hasMoreData() {
        return dataSource == null ? false : dataSource.hasMoreToLoad();
    }

    @Override
    public int getItemCount() {
        // Example: in NORMAL mode with 5 items, a header and a footer, the count is 5 + 1 loading
        // row + 1 + 1 = 8, so row 0 is the header, rows 1 to 5 are data, row 6 is loading and row
        // 7 is the footer. With 0 items, only the header and footer remain.
        int count = 0;
        if (mode == MODE_FILL) {
            count = getDataCount();
        } else if (mode == MODE_EXTEND) {
            // EXTEND adds the loading row only while the source reports more to load.
            count = getDataCount() + (hasMoreData() ? 1 : 0);
        } else if (mode == MODE_NORMAL) {
            count = getDataCount();
            // 空数据时不显示加载项
            if (count == 0) count = 0;
            else count += 1;
        }
        return count + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @DebugLog
    public ListViewHolder createListViewHolder(ViewGroup parent, int viewType) {

        // 根据类型创建对应的 ViewHolder
        ListViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            // Header and footer holders get no click listener, so clicks on them are never
            // reported.
            holder = new ListViewHolder(headerView, null);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            holder = new ListViewHolder(footerView, null);
        } else if (viewType == VIEW_TYPE_EXTEND) {
            // Loading row; bindViewHolder returns early for it because its index equals the data
            // count.
            View view = inflater.inflate(R.layout.small_load_item, parent, false);
            holder = new ListViewHolder(view, null);
        } else if (viewType == -99) {
            TextView view = new TextView(context);
            holder = new ListViewHolder(view, null);
        } else {
            View view = viewCreator.createView(viewType, parent);
            // Any exception from the holder constructor is rethrown with the view type added, for
            // example when viewCreator returns null and RecyclerView.ViewHolder rejects it.
            try {
                holder = new ListViewHolder(view, onItemClickListener);
            } catch (Exception e) {
                throw new RuntimeException("Type:" + viewType + "--->" + e.toString());
            }
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ListViewHolder) holder);
    }

    @Override
    @DebugLog
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //将holder中的数据跟dataSource进行绑定
        bindViewHolder((ListViewHolder) holder, position);
    }

    /**
     * After the header, the row at index getDataCount() is the loading row. This holds whatever
     * the mode is, because getItemCount() only adds that row when the mode allows it.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_HEADER;
        if (isHeaderPosition(position)) {
            return VIEW_TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else {
            // Data index without the header; when it equals the data count, the row is the loading
            // row.
            int pos = position - (hasHeader() ? 1 : 0);
            int count = getDataCount();
            if (pos == count) {
                type = VIEW_TYPE_EXTEND;
            } else {
                type = getDataItemType(pos);
            }
            return type;
        }
    }

    @Override
    @DebugLog
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListViewHolder(parent, viewType);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Notifies because adding or removing the header shifts every later position and changes
        // the total count.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Notifies because adding or removing the footer changes the total count and the last
        // position.
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    // 设置当前列表的显示模式
    public void setMode(int newMode) {
        // Does not notify; the row count follows the new mode only after the caller refreshes the
        // list.
        mode = newMode;
    }

    /**
     * 释放所有资源
     */
    public void release() {
        setDataSource(null);
        context = null;
        headerView = null;
        footerView = null;
        inflater = null;
    }

    //数据，在跟数据进行绑定的时候要用到
    public void setDataSource(DataType dataSource) {
        // Also does not notify, so the caller must refresh the list after changing the source.
        this.dataSource = dataSource;
    }

    public void recycleViewHolder(ListViewHolder holder) {
        // Lets the row view drop its data when RecyclerView recycles it; other views are left
        // alone.
        if (holder.itemView instanceof ItemBinder)
            ((ItemBinder) holder.itemView).onRecycle();
    }

    @DebugLog
    public void bindViewHolder(ListViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // Reset first so that a reused holder never keeps an old data index; ItemClickListener
        // ignores -1, so the loading row and any row past the data stay unclickable.
        holder.position = -1;
        int pos = position - (hasHeader() ? 1 : 0);
        // Covers the loading row and a missing source.
        if (dataSource == null || pos >= getDataCount()) return;

        Object item = getItem(pos);
        holder.position = pos;
        if (holder.itemView instanceof ItemBinder) {
            bindItem((ItemBinder) holder.itemView, item);
        }
    }

    @DebugLog
    public void bindItem(ItemBinder binder, Object data) {
        if (binder != null) binder.bind(data);
    }


}
