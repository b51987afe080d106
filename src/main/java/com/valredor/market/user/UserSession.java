package com.valredor.market.user;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.market.util.PrefHelper;

/**
 * The signed-in user (id, icon URL, name), shared through InstanceRegistry and kept in the
 * preferences so it survives a restart. Without a user the id is empty, never null, so favourites
 * liked while signed out are kept under the empty id.
 */
public class UserSession {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_ICON = "user_icon";
    private static final String KEY_USER_NAME = "user_name";

    /**
     * Starts empty, so a session that has not been loaded yet counts as signed out.
     */
    private String userId = "";
    private String userIcon;
    private String userName;

    public UserSession() {
    }

    public void setUserId(Context context, String userId) {
        // Null becomes empty, so isLoggedIn and the favourites keyed by id see one signed-out id.
        this.userId = userId == null ? "" : userId;
        PrefHelper.putString(context, KEY_USER_ID, this.userId);
    }

    public void setUserIcon(Context context, String userIcon) {
        this.userIcon = userIcon;
        PrefHelper.putString(context, KEY_USER_ICON, userIcon);
    }

    public void setUserName(Context context, String userName) {
        this.userName = userName;
        PrefHelper.putString(context, KEY_USER_NAME, userName);
    }

    /**
     * Reads the user stored by the setters.
     */
    public void loadUser(Context context) {
        // The empty default keeps the id non-null when nothing is stored; icon and name may be
        // null.
        userId = PrefHelper.getString(context, KEY_USER_ID, "");
        userIcon = PrefHelper.getString(context, KEY_USER_ICON);
        userName = PrefHelper.getString(context, KEY_USER_NAME);
    }

    /**
     * Forgets the user here and in the preferences.
     */
    public void clearUser(Context context) {
        userId = "";
        userIcon = null;
        userName = null;
        PrefHelper.putString(context, KEY_USER_ID, null);
        PrefHelper.putString(context, KEY_USER_ICON, null);
        PrefHelper.putString(context, KEY_USER_NAME, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLoggedIn() {
        // Null and empty both count as signed out.
        return !TextUtils.isEmpty(userId);
    }
}
