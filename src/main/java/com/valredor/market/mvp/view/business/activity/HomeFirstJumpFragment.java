/*
 * List fragment that, while the first-jump preference flag is set, attaches a scroll listener that
 * notifies the activity after the first long scroll.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.market.mvp.view.base.ListHost;
import com.valredor.market.preference.VSPref;

public class HomeFirstJumpFragment extends ListHost {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = getRecyclerView();
        // Checked once per view creation; after the listener clears the flag, later views get no
        // listener.
        if (VSPref.getBoolean(getActivity(), "FIRST_JUMP_TO_HOME_ACTIVITY")) {
            recyclerView.addOnScrollListener(new FirstJumpScrollListener(this));
        }
    }
}
