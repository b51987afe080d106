/*
 * Shows the about layout and routes clicks on its four rows to one shared SettingsClickListener.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wallpaper.instawalli.R;

/**
 * About screen: rows to rate the app, follow it, read the protocol and update.
 */
public class AboutFragment extends Fragment {

    /**
     * Row ids handled by {@link SettingsClickListener}.
     */
    private static final int[] ROW_IDS = {
            R.id.layout2,
            R.id.layout3,
            R.id.layout4,
            R.id.layout5
    };

    /**
     * One listener serves every row; it is created with the fragment, so it outlives recreated
     * views and is given this fragment.
     */
    private final View.OnClickListener clickListener = new SettingsClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id in ROW_IDS must exist in fragment_about, because findViewById would return null
        // and the setOnClickListener call would throw.
        for (int id : ROW_IDS) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }
}
