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

import com.wallpaper.instawalli.R;

/**
 * Splash screen layout of {@link SplashActivity}
 */
public class SplashFragment extends Fragment {

    /**
     * Default constructor, required by the platform.
     */
    public SplashFragment() {
    }

    /**
     * Handler to jump the status.
     */
    private SplashFragmentHandler handler = new SplashFragmentHandler(this);

    /**
     * Create a new {@code SplashFragment} instance.
     *
     * @param imagePath Background image file path, may be null
     */
    public static Fragment newInstance(String imagePath) {
        // The path travels in the arguments bundle so it survives the platform recreating the
        // fragment.
        final Fragment fg = new SplashFragment();
        final Bundle args = new Bundle();
        args.putString("TAG_IMAGE_PATH", imagePath);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Called to create the fragment, one-time init.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            // Stays null when there are no arguments, which selects the default splash image.
            imagePath = args.getString("TAG_IMAGE_PATH");
        }
    }

    /**
     * Called to create the view, just inflates
     * the default splash layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_default_splash, container, false);
    }

    /**
     * Called when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the bitmaps drops the image references early; the views are also nulled so a
        // later call finds nothing to clear.
        if (null != logoView) {
            logoView.setImageBitmap(null);
            logoView = null;
        }

        if (null != backgroundView) {
            backgroundView.setImageBitmap(null);
            backgroundView = null;
        }
    }

    /**
     * Called when fragment go into background but still
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending jump so leaving the screen does not open the home activity from the
        // background.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called right before fragment is visible to user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the two-second delay, so the splash shows at least two seconds
        // after the last resume.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Called right after view instance is created.
     *
     * @param view               The created view instance
     * @param savedInstanceState Saved state if exists
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These ids must exist in the splash layout or the casts below yield null and the calls
        // fail.
        logoView = (ImageView) view.findViewById(R.id.imageView);
        backgroundView = (ImageView) view.findViewById(R.id.background_image);
        logoView.setImageResource(R.drawable.open_logo);

        if (null == imagePath) {
            backgroundView.setImageResource(R.drawable.default_splash);
        } else {
            try {
                // A path to a missing or undecodable file yields a null bitmap, which simply
                // leaves the view empty.
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                backgroundView.setImageBitmap(bm);
            } catch (OutOfMemoryError err) {
                backgroundView.setImageResource(R.drawable.default_splash);
            }
        }
    }

    /**
     * Logo view
     */
    private ImageView logoView = null;

    /**
     * Background image view
     */
    private ImageView backgroundView = null;

    /**
     * Background image file path
     */
    private String imagePath = null;
}
