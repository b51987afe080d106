package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.wallpaper.instawalli.R;

/**
 * Activity base: onCreate sets the layout through initLayout, then lets the subclass fill it in
 * setupContent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The order is fixed: the layout is set before setupContent, so subclasses can find their
     * views there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setupContent(savedInstanceState);
    }

    /**
     * The default layout holds only a FrameLayout with the id container, for a single fragment.
     */
    protected void initLayout() {
        setContentView(R.layout.activity_base);
    }

    /**
     * Runs right after initLayout, so the views of the layout can be looked up here. The base
     * version has nothing to add.
     */
    protected void setupContent(Bundle savedInstanceState) {
    }

    /**
     * Makes the screen's own Toolbar its action bar.
     */
    protected void setupToolbar(Toolbar toolbar) {
        // After this, getSupportActionBar returns this toolbar. AppCompat throws if the window
        // already supplies an action bar.
        setSupportActionBar(toolbar);
    }
}
