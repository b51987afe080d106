/*
 * One page of the preview pager, a mock home screen drawn over the wallpaper. The page index comes
 * from the arguments set in newInstance. Page 0 shows only the search image; page 1 shows two rows
 * of app icons filled from a fixed icon list and the preview_apps string array; any other index
 * shows neither. A tap anywhere on the page closes the preview activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.market.mvp.view.base.BaseFragment;
import com.wallpaper.instawalli.R;

public class PreviewPageFragment extends BaseFragment {

    /**
     * Read from arguments in onCreate; stays 0 without arguments, which selects the search-image
     * layout.
     */
    private int position;
    private LinearLayout row1;
    private LinearLayout row2;
    private ImageView searchImageView;

    /**
     * Built with the fragment; on click it finishes the host activity.
     */
    private View.OnClickListener clickListener = new PreviewCloseClickListener(this);

    public static PreviewPageFragment newInstance(int position) {
        PreviewPageFragment f = new PreviewPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills app slots in order, row1's children first, then row2's, skipping children that are not
     * ViewGroups, until the eight icons run out. Example: with 5 slot groups in row1 and 4 in
     * row2, row1 takes icons 0 to 4, row2 takes 5 to 7, and row2's fourth slot is left unchanged.
     */
    private void fillAppIcons() {

        final int[] iconResId = new int[]{
                R.drawable.ic_calendar,
                R.drawable.ic_clock,
                R.drawable.ic_mail,
                R.drawable.ic_contacts,
                R.drawable.ic_camer,
                R.drawable.ic_music,
                R.drawable.ic_map,
                R.drawable.ic_gp,
        };

        final String[] appsName = getResources().getStringArray(R.array.preview_apps);

        // Icons and names are paired by index, so the string array must list exactly as many names
        // as there are icons.
        if (iconResId.length != appsName.length) {
            throw new IllegalStateException("preview apps icon number != app name number");
        }

        int currentIndex = 0;

        final int row1Count = row1.getChildCount();
        if (row1Count > 0 && currentIndex < iconResId.length) {
            for (int i = 0; i < row1Count; i++) {
                if (currentIndex < iconResId.length) {
                    final View view = row1.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        // Each slot layout must contain the appIcon and launcherAppsName views, or
                        // the calls below throw.
                        final ImageView imageView = (ImageView) view.findViewById(R.id.appIcon);
                        final TextView textView = (TextView) view.findViewById(R.id.launcherAppsName);
                        imageView.setImageResource(iconResId[currentIndex]);
                        textView.setText(appsName[currentIndex]);
                        currentIndex++;
                    }
                }
            }
        }

        final int row2Count = row2.getChildCount();
        if (row2Count > 0) {
            for (int i = 0; i < row2Count; i++) {
                // currentIndex carries over from row1, so row2 continues where row1 stopped.
                if (currentIndex < iconResId.length) {
                    final View view = row2.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        final ImageView imageView = (ImageView) view.findViewById(R.id.appIcon);
                        final TextView textView = (TextView) view.findViewById(R.id.launcherAppsName);
                        imageView.setImageResource(iconResId[currentIndex]);
                        textView.setText(appsName[currentIndex]);
                        currentIndex++;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movable_background, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops view references; onViewCreated sets them again when a new view is made.
        row1 = null;
        row2 = null;
        searchImageView = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set on the page's root view, so a tap not consumed by a child closes the preview.
        view.setOnClickListener(clickListener);

        searchImageView = (ImageView) view.findViewById(R.id.searchImage);
        row1 = (LinearLayout) view.findViewById(R.id.appIconsRow1);
        row2 = (LinearLayout) view.findViewById(R.id.appIconsRow2);

        // Everything starts hidden, so only the elements of this page's index end up visible.
        searchImageView.setVisibility(View.INVISIBLE);
        row1.setVisibility(View.INVISIBLE);
        row2.setVisibility(View.INVISIBLE);

        if (position == 0) {
            searchImageView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            row1.setVisibility(View.VISIBLE);
            row2.setVisibility(View.VISIBLE);
            // Runs only after row1 and row2 were looked up above, which fillAppIcons relies on.
            fillAppIcons();
        }
    }

}
