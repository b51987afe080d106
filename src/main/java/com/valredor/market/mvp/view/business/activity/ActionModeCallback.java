/*
 * Runs the contextual action bar for a UserListFragment's multi-selection: it inflates the edit
 * menu, sends either delete item to the fragment, then refreshes the empty view, ends the mode and
 * shows a toast. Ending the mode calls back into onDestroyActionMode, which clears the selection
 * and returns the fragment to normal mode.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.wallpaper.instawalli.R;

/**
 * Action mode (contextual menu to deal with
 * "my wallpaper" items)
 */
class ActionModeCallback implements ActionMode.Callback {
    final UserListFragment owner;

    ActionModeCallback(UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.clearSelection();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.activity_mywallpaper_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_del:
                owner.deleteSelected();
                break;
            case R.id.menu_delall:
                owner.deleteAll();
                break;
        }
        owner.updateEmptyView(owner.adapter.getItems());

        // Stop multi select mode
        owner.actionMode.finish();
        // Clearing the field lets finishActionMode and toggleSelection see that no mode is active.
        owner.actionMode = null;

        Toast.makeText(owner.getActivity(), R.string.wallpaper_del_finish, Toast.LENGTH_SHORT).show();
        return true;
    }
}
