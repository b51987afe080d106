// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginResult, used because the
// SDK is not available here. The stand-in never logs anyone in, so it never creates one itself.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken accessToken;

    /**
     * The SDK's constructor. The stand-in keeps the token; the permission sets are accepted and not
     * used.
     */
    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions,
                       Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
