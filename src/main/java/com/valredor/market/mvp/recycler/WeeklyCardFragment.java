/*
 * Shows one VSCommonItem as a weekly card. The item arrives in the arguments Bundle under
 * TAG_ITEM, wrapped with Parcels, and is saved back under the same key when the fragment is
 * recreated. onViewCreated loads the big picture, sized from the screen dimensions in GlobalData,
 * and the author icon with Glide. It then fills the date and titles and makes the whole card
 * clickable through WeeklyCardClickListener. onDestroyView cancels those image loads and drops the
 * view references, and onDestroy drops the item.
 */
package com.valredor.market.mvp.recycler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.image.CircleCropTransformation;
import com.valredor.market.mvp.view.base.BaseFragment;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

import org.parceler.Parcels;

public class WeeklyCardFragment extends BaseFragment {
    /**
     * Package-visible so WeeklyCardClickListener can read the title, author and id on click; it is
     * null before onCreate and after onDestroy.
     */
    VSCommonItem item;
    private ImageView bigPicView;
    private ImageView authorIconView;

    /**
     * Returns null when item is null, so the fragment then has no arguments and onViewCreated
     * throws.
     */
    public static Bundle createArguments(VSCommonItem item) {
        Bundle arguments = null;
        if (item != null) {
            arguments = new Bundle();
            arguments.putParcelable("TAG_ITEM", Parcels.wrap(item));
        }
        return arguments;
    }

    public static Fragment newInstance(VSCommonItem item) {
        WeeklyCardFragment fragment = new WeeklyCardFragment();
        fragment.setArguments(createArguments(item));
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments because onSaveInstanceState writes the
        // current item there. With neither one, item stays null and onViewCreated throws.
        if (savedInstanceState != null) {
            this.item = Parcels.unwrap(savedInstanceState.getParcelable(
                    "TAG_ITEM"));
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.item = Parcels.unwrap(
                        arguments.getParcelable("TAG_ITEM"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_weekly_card_item, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.item = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.bigPicView != null) {
            // Glide.clear cancels any pending load into the view before the reference is dropped,
            // so a late result does not land in a discarded view.
            Glide.clear(bigPicView);
        }
        if (this.authorIconView != null) {
            Glide.clear(authorIconView);
        }
        this.authorIconView = null;
        this.bigPicView = null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The item is stored under the same key that onCreate reads, so a recreated fragment keeps
        // its item.
        outState.putParcelable("TAG_ITEM", Parcels.wrap(item));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (this.item == null) {
            throw new NullPointerException();
        } else {
            this.bigPicView = (ImageView) view.findViewById(R.id.bigPic);
            this.authorIconView = (ImageView) view.findViewById(R.id.authorIcon);
            TextView week = (TextView) view.findViewById(R.id.week);
            TextView bigTitle = (TextView) view.findViewById(R.id.bigTitle);
            TextView smallTitle = (TextView) view.findViewById(R.id.smallTitle);
            GlobalData globalData = InstanceRegistry.getInstance(GlobalData.class);
            int width = globalData.widthPixels;
            int height = globalData.heightPixels;
            // The picture URL is built from the item's picture and the screen width and height,
            // rather than from the view's own size.
            String picture = AppUtils.buildImageUrl(this.item.picture, width, height);
            Glide.with(this).load(picture).crossFade().into(this.bigPicView);
            // When there is an author icon URL, the image is circle-cropped with the default
            // portrait as placeholder. When there is none, the default portrait is shown stretched
            // to fit and no load starts.
            if (!TextUtils.isEmpty(this.item.authorIcon)) {
                Glide.with(this).load(this.item.authorIcon).transform(new CircleCropTransformation(getActivity())).crossFade().placeholder(R.drawable.head_portrait_weekly).into(this.authorIconView);
            } else {
                this.authorIconView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.authorIconView.setImageResource(R.drawable.head_portrait_weekly);
            }
            // Each text field is set only when its value is not empty, so an empty value keeps
            // whatever text the layout defines.
            if (!TextUtils.isEmpty(this.item.date)) {
                week.setText(this.item.date);
            }
            if (!TextUtils.isEmpty(this.item.pictureTitle)) {
                bigTitle.setText(this.item.pictureTitle);
            }

            if (!TextUtils.isEmpty(this.item.subTitle)) {
                smallTitle.setText(this.item.subTitle);
            }
            // The listener reads item when the card is clicked, not when it is attached.
            view.setOnClickListener(new WeeklyCardClickListener(this));

        }
    }
}
