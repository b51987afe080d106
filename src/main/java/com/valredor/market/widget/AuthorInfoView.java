/*
 * Builds a horizontal author row in code: a circular avatar, a white name label, a weighted spacer
 * and a right-pointing arrow icon. bind fills the avatar and name from a VSCommonItem and keeps
 * that item in currentItem. A touch-down anywhere on the row then opens the item's account as a
 * web address through an ACTION_VIEW intent. onClick reads currentItem, so bind must run before
 * the row is touched.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.valredor.market.analytics.EventTracker;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.image.CircleCropTransformation;
import com.valredor.market.mvp.list.ItemBinder;
import com.wallpaper.instawalli.R;

public class AuthorInfoView extends LinearLayout implements View.OnClickListener, ItemBinder {

    private ImageView avatarView;
    private TextView nameView;
    private VSCommonItem currentItem;

    public AuthorInfoView(Context context) {
        this(context, null);
    }

    public AuthorInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors all end here. The spacer added after the name grows to fill the
     * leftover width, which pushes the arrow icon against the right edge.
     */
    public AuthorInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        avatarView = new ImageView(context);
        // getDimension returns pixels as a float and the cast truncates it. The same value is used
        // for width and height, so the avatar box is square before Glide crops it to a circle.
        int avatarSize = (int) getResources().getDimension(R.dimen.layout_50dp);
        LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
        int margin = (int) getResources().getDimension(R.dimen.margin_10dp);
        lp.setMargins(margin, margin, margin, margin);
        addView(avatarView, lp);

        nameView = new TextView(context);
        nameView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        addView(nameView);

        // A zero-width child with weight 1 takes all remaining horizontal space.
        View view = new View(context);
        lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        addView(view, lp);

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.ic_list_arrow_right);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lp.setMargins(0, 0, margin, 0);
        iv.setPadding(0, margin, 0, margin);
        addView(iv, lp);

        // The listener is registered, but dispatchTouchEvent below handles every touch itself and
        // calls onClick directly, so the framework's normal tap detection never reaches it.
        setOnClickListener(this);
    }

    public static View createView(Context ctx) {
        return new AuthorInfoView(ctx);
    }

    @Override
    public void bind(Object data) {
        // The cast happens before the null check; null casts without error and is then skipped by
        // the condition. Binding the same object again is a reference match, so it neither reloads
        // the avatar nor resets the name.
        VSCommonItem currentItem = (VSCommonItem) data;
        if (data != null && currentItem != this.currentItem) {
            this.currentItem = currentItem;
            // Glide shows the head-portrait drawable until the icon arrives, crops the result to a
            // circle, and loads it at immediate priority.
            Glide.with(getContext())
                    .load(currentItem.authorIcon)
                    .placeholder(R.drawable.head_portrait_details)
                    .bitmapTransform(new Transformation[] {new CircleCropTransformation(getContext())})
                    .priority(Priority.IMMEDIATE)
                    .into(avatarView);
            nameView.setText(currentItem.authorName);
        }
    }

    @Override
    public void onRecycle() {

    }

    /**
     * Returning true for every event stops children and onTouchEvent from receiving touches. The
     * click runs on ACTION_DOWN, so it fires as soon as a finger lands, before any release or
     * move.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onClick(this);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Logs analytics event W0004 with no extra data before navigating.
        EventTracker.trackEvent(v.getContext(), "W0004", null);
        String accountStr = currentItem.account;
        // A null or empty account falls back to a fixed default site address.
        if (TextUtils.isEmpty(accountStr)) {
            accountStr = "http://www.wallpapers.example";
        }
        if (!accountStr.startsWith("http")) {
            accountStr = "https://" + accountStr;
        }

        Uri uri = Uri.parse(accountStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The framework picks an app that can view this URI and opens it from the view's own
        // context.
        getContext().startActivity(intent);
    }
}
