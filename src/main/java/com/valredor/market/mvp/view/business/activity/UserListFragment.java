package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.valredor.market.ThreadHelper;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.ItemsCallback;
import com.wallpaper.instawalli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * User wallpaper list fragment with multi-selection.
 */
public abstract class UserListFragment extends Fragment implements ItemsCallback {

    /**
     * Prepare the items
     */
    public abstract void loadItems();

    RecyclerView recyclerView;
    SelectableItemAdapter adapter;
    private ViewStub emptyStub;

    /**
     * Holds the same instances that sit in the adapter list, so identity checks and removal match.
     */
    private final List<SelectableItem> selectedItems = new ArrayList<>();
    private ItemClickListener clickListener = new ItemClickListener(this);

    /**
     * Current selection mode.
     */
    SelectMode mode = SelectMode.NORMAL;

    /**
     * The action mode indicate available menu actions.
     */
    ActionMode actionMode;

    /**
     * Empty view.
     */
    View emptyView;

    /**
     * Clear all selections.
     */
    final void clearSelection() {
        for (SelectableItem itm : selectedItems) {
            itm.selected = false;
        }
        selectedItems.clear();
        mode = SelectMode.NORMAL;
        // Redraws all rows so every checkbox clears.
        adapter.notifyDataSetChanged();
    }

    /**
     * Show selection for an item.
     *
     * @param item The item to show
     * @param pos  Item position
     */
    final void toggleSelection(SelectableItem item, int pos) {
        // Selection is by identity; toggling the same item twice returns it to unselected.
        if (selectedItems.contains(item)) {
            item.selected = false;
            selectedItems.remove(item);
        } else {
            item.selected = true;
            selectedItems.add(item);
        }
        // Only the touched row is redrawn.
        adapter.notifyItemChanged(pos);

        if (null != actionMode) {
            // The action bar title shows the current count, for example 3 selected items.
            final String title = getResources().getString(R.string.wallpaper_selected_num, selectedItems.size());
            actionMode.setTitle(title);
        }
    }

    /**
     * Setup the RecyclerView.
     */
    private void setupRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        final int spacing = getResources().getDimensionPixelSize(R.dimen.home_image_space);
        // Spacing of the two-column grid; the span count must match the layout manager's 2.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, 2));

        adapter = new SelectableItemAdapter(getActivity(), clickListener, mode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Setup empty stub.
     */
    private void setupEmptyStub() {
        emptyStub.setOnInflateListener(new EmptyStubListener(this));
    }

    /**
     * Handle the call back of "My Wallpaper" data updates.
     *
     * @param items The new item list to update to
     */
    @Override
    public void onItemsLoaded(List<VSCommonItem> items) {
        final List<SelectableItem> list = new ArrayList<>();
        if (null != items) {
            for (VSCommonItem item : items) {
                // Items with no picture are dropped, so positions refer to the filtered list.
                if (!TextUtils.isEmpty(item.picture)) {
                    SelectableItem si = new SelectableItem();
                    si.item = item;
                    si.selected = false;
                    list.add(si);
                }
            }
        }
        // Loading may call back off the main thread; the view update is posted there.
        ThreadHelper.getInstance().runOnMainThread(new UpdateListTask(this, list));
    }

    /**
     * Start the action mode to show the multi-selection menu.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    public void startActionMode() {
        // Assumes an AppCompatActivity host; other hosts fail the cast.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback(this));
    }

    protected abstract void deleteItems(List<String> list);

    /**
     * Finish the action mode when the operation of "my wallpaper" has finished.
     */
    public void finishActionMode() {
        if (null != actionMode) {
            actionMode.finish();
        }
        // Cleared even when no action mode was active, so later callers can test for null.
        actionMode = null;
    }

    /**
     * Update the empty view according to the data status.
     *
     * @param list The current displayed item list
     */
    public void updateEmptyView(List list) {
        if (null != emptyStub) {
            // A null list counts as empty.
            if (null == list || list.isEmpty()) {
                emptyStub.setVisibility(View.VISIBLE);
            } else {
                emptyStub.setVisibility(View.GONE);
            }
        }
    }

    public void deleteSelected() {
        List<String> ids = new ArrayList<>();
        for (SelectableItem item : selectedItems) {
            // The selected items are removed from the adapter list by identity before their ids
            // are handed to deleteItems.
            adapter.getItems().remove(item);
            item.selected = false;
            ids.add(item.item.id);
        }
        deleteItems(ids);
        selectedItems.clear();
        mode = SelectMode.NORMAL;
        // Leaves selection mode after deletion so clicks open details again.
        adapter.setSelectionMode(mode);
    }

    public void deleteAll() {
        List<String> ids = new ArrayList<>();
        for (SelectableItem item : adapter.getItems()) {
            ids.add(item.item.id);
        }
        deleteItems(ids);
        // The adapter list is cleared after the ids are collected so every id reaches deleteItems.
        adapter.getItems().clear();
        selectedItems.clear();
        mode = SelectMode.NORMAL;
        adapter.setSelectionMode(mode);
    }

    /**
     * Create the fragment view from resource.
     *
     * @param inflater           The layout inflater
     * @param container          The parent view
     * @param savedInstanceState Saved state if exists
     * @return The created view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }

    /**
     * Release the adapter and the list view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter first lets the view release its rows before the items are cleared.
        recyclerView.setAdapter(null);
        adapter.clearItems();
        adapter = null;
        recyclerView = null;
    }

    /**
     * Finish the activity when the home button is selected.
     *
     * @param item The menu item selected
     * @return true on success
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = false;
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            ok = true;
        } else {
            ok = super.onOptionsItemSelected(item);
        }
        return ok;
    }

    /**
     * This method is called just before fragment enter visual interaction.
     * Refresh "My Wallpaper" data when resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made on other screens show up.
        loadItems();
    }

    /**
     * This method is called between onCreate and onResume when
     * fragment view is created. Initialize view in this method.
     *
     * @param view               Created fragment view, also see onCreateView
     * @param savedInstanceState Saved state if exists
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        Toolbar tb = (Toolbar) view.findViewById(R.id.toolbar);

        // Assumes an AppCompatActivity host that owns the action bar.
        tb.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.title_bar_color));
        ((AppCompatActivity) getActivity()).setSupportActionBar(tb);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyStub = (ViewStub) view.findViewById(R.id.empty_layout);

        // The recycler view and stub must be found before setup, which uses both.
        setupRecyclerView();
        setupEmptyStub();
    }
}
