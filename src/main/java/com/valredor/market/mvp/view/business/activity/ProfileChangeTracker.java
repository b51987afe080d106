/*
 * Completes a Facebook login from the detail screen: when a non-null profile arrives it stores the
 * user's id, a square profile picture URI and the name in the shared UserSession, then toggles the
 * fragment's like.
 */
package com.valredor.market.mvp.view.business.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.valredor.market.user.UserSession;
import com.valredor.market.pool.InstanceRegistry;
import com.wallpaper.instawalli.R;

class ProfileChangeTracker extends ProfileTracker {
    final FacebookLoginCallback owner;

    ProfileChangeTracker(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        if (currentProfile != null) {
            UserSession userSession = InstanceRegistry.getInstance(UserSession.class);
            // The dimension is converted to pixels and used as both width and height of the
            // requested picture.
            int size = (int) owner.fragment.getContext().getResources().getDimension(R.dimen.layout_64dp);
            userSession.setUserId(owner.fragment.getContext(), currentProfile.getId());
            userSession.setUserIcon(owner.fragment.getContext(), String.valueOf(currentProfile.getProfilePictureUri(size, size)));
            userSession.setUserName(owner.fragment.getContext(), currentProfile.getName());

            owner.fragment.toggleLike();
        }
    }
}
