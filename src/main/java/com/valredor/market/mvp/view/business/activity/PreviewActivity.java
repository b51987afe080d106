package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.instawalli.R;

import org.parceler.Parcels;

/**
 * Shows how a wallpaper looks behind a home screen, through {@link PreviewFragment}.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * The item travels wrapped under TAG_ITEM, the key PreviewFragment reads from its arguments.
     */
    public static Intent newIntent(Context context, VSCommonItem item) {
        final Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("TAG_ITEM", Parcels.wrap(item));
        return intent;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // After recreation the framework restores the old fragment, so a new one is added only
        // when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            final Bundle args = new Bundle();
            // The Parcelable is passed on still wrapped, under the same key, so the fragment
            // unwraps it itself.
            args.putParcelable("TAG_ITEM", getIntent().getParcelableExtra("TAG_ITEM"));
            final Fragment fragment = new PreviewFragment();
            fragment.setArguments(args);
            // commit() is asynchronous, so the fragment is attached after setupContent returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
