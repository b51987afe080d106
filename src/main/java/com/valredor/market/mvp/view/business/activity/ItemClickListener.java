/*
 * Handles taps and long presses on wallpaper grid cells of a UserListFragment; each cell's adapter
 * position is read from its view tag under the item_img id. In normal mode a tap opens the detail
 * screen, while in selecting mode it toggles the tapped item. A long press either enters selecting
 * mode, starts the action mode and selects the pressed item, or, when already selecting, ends the
 * action mode and clears the selection.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.wallpaper.instawalli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Item click/long click listener.
 */
class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
    final UserListFragment owner;

    /**
     * Constructor.
     *
     * @param owner Fragment to host the listener
     */
    ItemClickListener(UserListFragment owner) {
        this.owner = owner;
    }

    /**
     * Process click event.
     */
    @Override
    public void onClick(View v) {
        final int pos = (int) v.getTag(R.id.item_img);
        if (owner.mode == SelectMode.NORMAL) {
            List<VSCommonItem> fullItems = new ArrayList<>();
            for (SelectableItem si : owner.adapter.getItems()) {
                fullItems.add(si.item);
            }

            // The detail screen receives every item plus the tapped position, so it can page
            // through the whole list starting there.
            WallpaperDetailMVP.Arguments<VSCommonItem> arguments = new WallpaperDetailMVP.Arguments<>(fullItems, pos, null);
            final Intent intent = WallpaperDetailActivity.newIntent(owner.getActivity(), arguments);
            owner.getActivity().startActivity(intent);
        } else {
            final SelectableItem si = owner.adapter.getItem(pos);
            owner.toggleSelection(si, pos);
        }
    }

    /**
     * Process long-click event.
     */
    @Override
    public boolean onLongClick(View v) {
        final int pos = (int) v.getTag(R.id.item_img);
        final SelectableItem si = owner.adapter.getItem(pos);

        if (owner.mode == SelectMode.NORMAL) {
            owner.mode = SelectMode.SELECTING;
            owner.adapter.setSelectionMode(owner.mode);
            owner.startActionMode();
            owner.toggleSelection(si, pos);
        } else {
            owner.finishActionMode();
            owner.clearSelection();
        }
        return true;
    }
}
