/*
 * Hosts the about screen. The activity adds an AboutFragment into its container, and newIntent
 * gives callers the Intent that opens it.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.instawalli.R;

public class AboutActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // When the activity is recreated, for example after rotation, the fragment manager already
        // holds the restored fragment, so a new one is added only on first creation and the
        // container never gets two.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            final Fragment fragment = new AboutFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
