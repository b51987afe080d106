/*
 * RecyclerView adapter that shows selectable wallpaper items as images sized from the screen
 * width, and marks selected items with a badge while the selection mode is anything but NORMAL.
 * The list comes from setItems and can be dropped with clearItems, after which the count reads
 * zero. One listener takes both taps and long presses on every image, and each image carries its
 * bound position under the item_img tag key.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter {
    private Context context;

    private ItemClickListener listener;

    /**
     * Null until setItems is called and again after clearItems; the adapter keeps the caller's
     * list object, not a copy.
     */
    private List<SelectableItem> items;

    private SelectMode selectionMode;

    public SelectableItemAdapter(Context context, ItemClickListener listener, SelectMode mode) {
        this.context = context;
        this.listener = listener;
        this.selectionMode = mode;
    }

    SelectableItem getItem(int index) {
        // Returns null when no list is set; an index outside the list still throws from List.get.
        return items == null ? null : items.get(index);
    }

    // Number of items shown by the list.
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public WallpaperViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_user_list_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    // Binds the generic holder by delegating to the typed variant.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindHolder((WallpaperViewHolder) holder, index);
    }

    public void setSelectionMode(SelectMode selectionMode) {
        this.selectionMode = selectionMode;
        // Every row must be rebound because badge visibility depends on the mode.
        notifyDataSetChanged();
    }

    public void bindHolder(WallpaperViewHolder holder, int index) {
        SelectableItem sourceItem = getItem(index);
        VSCommonItem item = sourceItem.item;
        boolean selected = sourceItem.selected;

        int screenWidth = InstanceRegistry.getInstance(GlobalData.class).widthPixels;
        // Height is the width divided by 1.1; for example, a 1080 px screen gives 981 px,
        // truncated from 981.8.
        int itemHeight = (int) (screenWidth * 1.0f / 1.1f);
        String url = AppUtils.buildImageUrl(item.picture, screenWidth, itemHeight);
        Glide.with(context).load(url)
                .centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).priority(com.bumptech.glide.Priority.IMMEDIATE).crossFade()
                .into(holder.itemImage);
        // Holders are recycled, so the position tag is rewritten on every bind to match the item
        // now shown.
        holder.itemImage.setTag(R.id.item_img, index);
        holder.itemImage.setOnClickListener(listener);
        holder.itemImage.setOnLongClickListener(listener);
        // Setting the badge to GONE in the other branch also clears a badge left over from a
        // recycled holder.
        if (selectionMode != SelectMode.NORMAL && selected) {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setImageResource(R.drawable.ic_mydownload_selected);
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }
    }

    public void setItems(List<SelectableItem> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    // Creates the generic holder through the typed factory.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void clearItems() {
        items = null;
    }

    public List<SelectableItem> getItems() {
        return items;
    }
}
