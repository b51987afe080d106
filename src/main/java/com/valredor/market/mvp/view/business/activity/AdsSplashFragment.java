package com.valredor.market.mvp.view.business.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wallpaper.instawalli.R;

/**
 * Ad splash of {@link SplashActivity}: the cached ad poster with a countdown, then home.
 */
public class AdsSplashFragment extends Fragment {

    /**
     * Shows the seconds left; written by {@link CountdownHandler}.
     */
    TextView countDownView;

    /**
     * Poster view
     */
    private ImageView posterView;

    /**
     * Poster image file path
     */
    private String imagePath;

    /**
     * Handler counting down to the home screen.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    /**
     * Default constructor, required by the platform.
     */
    public AdsSplashFragment() {
    }

    /**
     * Create a new {@code AdsSplashFragment} instance.
     *
     * @param imagePath Poster image file path
     */
    public static Fragment newInstance(String imagePath) {
        final Fragment fg = new AdsSplashFragment();
        final Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putString("TAG_IMAGE_PATH", imagePath);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // Without arguments imagePath stays null.
            imagePath = args.getString("TAG_IMAGE_PATH");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ads_splash, container, false);
    }

    /**
     * Binds the views and shows the poster, or the default splash image if it cannot be read.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        posterView = (ImageView) view.findViewById(R.id.adPosterImage);
        countDownView = (TextView) view.findViewById(R.id.countDownView);
        Bitmap bm = null;
        // decodeFile returns null for a file it cannot read or decode. OutOfMemoryError is caught
        // too, because a large poster may not fit in memory. Both cases show the default image.
        try {
            bm = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError err) {
            // falls back to the default image below
        }
        if (bm != null) {
            posterView.setImageBitmap(bm);
        } else {
            posterView.setImageResource(R.drawable.default_splash);
        }
    }

    /**
     * Starts (or goes on with) the countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends one message, and CountdownHandler drives the countdown from there.
        handler.sendEmptyMessage(1);
    }

    /**
     * Holds the countdown while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Removing every pending message, not just one kind, means nothing fires while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != posterView) {
            // Drops the view's reference to the decoded poster. This happens in onDestroy, so the
            // view keeps the poster until the fragment itself is destroyed.
            posterView.setImageBitmap(null);
            posterView = null;
        }
    }
}
