/*
 * Screen that shows one fixed text resource under a toolbar titled from resources. setupContent
 * looks up the toolbar and text view by id, so it needs the activity_protocol layout that
 * initLayout sets. The up arrow it enables is handled by finishing the activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.instawalli.R;

/**
 * Shows the user protocol (privacy and terms) text.
 */
public class ProtocolActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ProtocolActivity.class);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.protocol_title);
        // Turns on the up arrow that onSupportNavigateUp answers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView textView = (TextView) findViewById(R.id.protocolText);
        textView.setText(R.string.protocol_text);
    }

    /**
     * The toolbar's up arrow closes the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true reports the navigation as handled.
        return true;
    }
}
