// Stand-in for the Facebook Android SDK 4.x class com.facebook.AccessToken, used because the SDK is
// not available here. No token exists unless a test sets one with setCurrentAccessToken.
package com.facebook;

import java.util.Collection;
import java.util.Date;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final Date expires;

    /**
     * The SDK's constructor. The stand-in keeps the expiry (null means "never expires"); the other
     * arguments are accepted and not used.
     */
    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions,
                       AccessTokenSource accessTokenSource, Date expirationTime, Date lastRefreshTime) {
        // Null or empty token, app or user id pass here; the SDK throws.
        this.expires = expirationTime != null ? new Date(expirationTime.getTime()) : new Date(Long.MAX_VALUE);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Sets (or, with null, clears) the token of the signed-in user.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
